#!/usr/bin/env python3
"""usage: r.py GEN_DIR APP_R_TXT EXTRA_PACKAGES_TXT AAR_DIR

Writes R.java for each own package named in EXTRA_PACKAGES_TXT (a copy of the app's R, whose
resources they share) and for each unzipped library under AAR_DIR that has an R.txt: only the
symbols of that R.txt, with the ids the app's link gave them."""
import os, re, sys
gen, app_txt, extra, aars = sys.argv[1:5]
table = {}
for line in open(app_txt):
    jt, t, name, val = line.rstrip('\n').split(' ', 3)
    table[(t, name)] = (jt, val)
app_java = None
for root, _, fs in os.walk(gen):
    if 'R.java' in fs:
        app_java = os.path.join(root, 'R.java')
app_src = open(app_java).read()

def write(pkg, text):
    d = os.path.join(gen, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write(text)

for pkg in (l.strip() for l in open(extra) if l.strip() and not l.startswith('#')):
    write(pkg, re.sub(r'^package [\w.]+;', f'package {pkg};', app_src, count=1, flags=re.M))
n = 0
for name in sorted(os.listdir(aars)):
    d = os.path.join(aars, name)
    rtxt, man = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
    if not (os.path.isfile(rtxt) and os.path.isfile(man)):
        continue
    m = re.search(r'package="([^"]+)"', open(man).read())
    if not m or os.path.getsize(rtxt) == 0:
        continue
    types = {}
    for line in open(rtxt):
        parts = line.split(' ', 3)
        if len(parts) < 3:
            continue
        key = (parts[1], parts[2].strip())
        if key in table:
            types.setdefault(key[0], []).append((key[1],) + table[key])
    out = [f'package {m.group(1)};', '', 'public final class R {']
    for t in sorted(types):
        out.append(f'  public static final class {t} {{')
        for nm, jt, val in types[t]:
            if jt == 'int[]':
                out.append(f'    public static final int[] {nm} = {{ {val.strip("{} ")} }};')
            else:
                out.append(f'    public static final int {nm} = {val};')
        out.append('  }')
    out.append('}')
    write(m.group(1), '\n'.join(out) + '\n')
    n += 1
print(f'r.py: R for {n} libraries')
