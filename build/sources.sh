#!/bin/bash
# Runs at generate-sources: links every file of src/main/java into target/src-main, except the paths
# (files or folders, relative to src/main/java) listed in the pom's <excluded.sources>.
set -euo pipefail
python3 - "$1" "$2/src-main" <<'PY'
import os, re, shutil, sys
base, dst = sys.argv[1:3]
src = os.path.join(base, 'src/main/java')
listed = re.search(r'<excluded\.sources>(.*?)</excluded\.sources>', open(os.path.join(base, 'pom.xml')).read(), re.S).group(1)
ex = sorted({l.strip().rstrip('/') for l in listed.splitlines() if l.strip()})
shutil.rmtree(dst, ignore_errors=True)
n = 0
for root, _, files in os.walk(src):
    for name in files:
        if not name.endswith(('.java', '.kt')):
            continue
        rel = os.path.relpath(os.path.join(root, name), src)
        if any(rel == e or rel.startswith(e + '/') for e in ex):
            continue
        os.makedirs(os.path.join(dst, os.path.dirname(rel)), exist_ok=True)
        os.symlink(os.path.join(root, name), os.path.join(dst, rel))
        n += 1
print(f'sources: {n} files in the build, {len(ex)} paths left out')
PY
