#!/usr/bin/env python3
"""usage: arouter.py OUT_DIR MODULE SRC_ROOT[,SRC_ROOT...] [CLASSPATH_ENTRY...]

Does at generate-sources what arouter-compiler 1.5.x did in the original build: reads the @Route and
@Autowired annotations of the Java and Kotlin sources under the SRC_ROOTs and writes into OUT_DIR
  com/alibaba/android/arouter/routes/ARouter$$Root$$MODULE, ARouter$$Group$$<group>, ARouter$$Providers$$MODULE
  <pkg>/<Class>$$ARouter$$Autowired for classes with @Autowired fields that have no committed one.
A routed class' kind (Activity, Fragment, IProvider, Service) comes from its supertypes: source classes are read
from the SRC_ROOTs, library ones from the class files of the CLASSPATH_ENTRYs (folders or jars)."""
import os, re, sys, struct, zipfile, shutil

ROUTES = 'com.alibaba.android.arouter.routes'
IPROVIDER = 'com.alibaba.android.arouter.facade.template.IProvider'
KINDS = [('ACTIVITY', ['android.app.Activity']), ('PROVIDER', [IPROVIDER]), ('SERVICE', ['android.app.Service']),
         ('FRAGMENT', ['android.app.Fragment', 'androidx.fragment.app.Fragment', 'android.support.v4.app.Fragment'])]
# TypeKind ordinals (arouter-annotation 1.0.6)
PRIM = {'boolean': 0, 'byte': 1, 'short': 2, 'int': 3, 'long': 4, 'char': 5, 'float': 6, 'double': 7}
BOXED = {'Boolean': 0, 'Byte': 1, 'Short': 2, 'Integer': 3, 'Int': 3, 'Long': 4, 'Character': 5, 'Char': 5,
         'Float': 6, 'Double': 7}
STRING, SERIALIZABLE, PARCELABLE, OBJECT = 8, 9, 10, 11
# JDK classes are not on the class path this script reads: the Serializable ones fields may use
JDK_SERIALIZABLE = {'java.util.' + n for n in ('ArrayList', 'LinkedList', 'HashMap', 'LinkedHashMap', 'TreeMap',
                    'HashSet', 'LinkedHashSet', 'TreeSet', 'Date')} | {'java.math.BigDecimal', 'java.math.BigInteger'}
# Kotlin names that are Java classes in the compiled code
KOTLIN_TYPES = {'ArrayList': 'java.util.ArrayList', 'HashMap': 'java.util.HashMap', 'HashSet': 'java.util.HashSet',
                'LinkedHashMap': 'java.util.LinkedHashMap', 'List': 'java.util.List', 'MutableList': 'java.util.List',
                'Map': 'java.util.Map', 'MutableMap': 'java.util.Map', 'Set': 'java.util.Set', 'Any': 'java.lang.Object'}
GETTER = ['Boolean', 'Byte', 'Short', 'Int', 'Long', 'Char', 'Float', 'Double', 'String']


def blank(text, kotlin):
    """text with comments and the insides of string/char literals turned into spaces (same offsets)."""
    out, i, n = list(text), 0, len(text)

    def wipe(a, b):
        for k in range(a, b):
            if out[k] != '\n':
                out[k] = ' '
    while i < n:
        c = text[i]
        if text.startswith('//', i):
            j = text.find('\n', i); j = n if j < 0 else j; wipe(i, j); i = j
        elif text.startswith('/*', i):
            j = text.find('*/', i + 2); j = n if j < 0 else j + 2; wipe(i, j); i = j
        elif text.startswith('"""', i):
            j = text.find('"""', i + 3); j = n if j < 0 else j; wipe(i + 3, j); i = j + 3
        elif c in '"\'':
            j = i + 1
            while j < n and text[j] != c and text[j] != '\n':
                if text[j] == '\\':
                    j += 1
                elif kotlin and text.startswith('${', j):
                    d = 0
                    while j < n:
                        d += text[j] == '{'; d -= text[j] == '}'
                        if d == 0 and text[j] == '}':
                            break
                        j += 1
                j += 1
            wipe(i + 1, j); i = j + 1
        else:
            i += 1
    return ''.join(out)


def match_close(s, i):
    """index of the bracket closing the one at s[i]."""
    pairs = {'(': ')', '<': '>', '{': '}', '[': ']'}
    o, c, d = s[i], pairs[s[i]], 0
    for j in range(i, len(s)):
        if s[j] == o:
            d += 1
        elif s[j] == c and not (c == '>' and s[j - 1] == '-'):
            d -= 1
            if d == 0:
                return j
    return len(s) - 1


def split_top(s):
    parts, d, cur = [], 0, ''
    for ch in s:
        if ch in '<([{':
            d += 1
        elif ch in '>)]}':
            d -= 1
        if ch == ',' and d == 0:
            parts.append(cur); cur = ''
        else:
            cur += ch
    parts.append(cur)
    return [p.strip() for p in parts if p.strip()]


def lead_name(t):
    t = re.sub(r'@[\w.]+(\([^)]*\))?', ' ', t).strip()
    m = re.match(r'[\w.]+', t)
    return m.group(0) if m else None


class Src:
    def __init__(self, path, text):
        self.path, self.text, self.kt = path, text, path.endswith('.kt')
        self.code = blank(text, self.kt)
        m = re.search(r'^\s*package\s+([\w.]+)', self.code, re.M)
        self.pkg = m.group(1) if m else ''
        self.imports, self.wild = {}, []
        for m in re.finditer(r'^\s*import\s+(static\s+)?([\w.]+)(\.\*)?(\s+as\s+(\w+))?', self.code, re.M):
            if m.group(1):
                continue
            if m.group(3):
                self.wild.append(m.group(2))
            else:
                self.imports[m.group(5) or m.group(2).rsplit('.', 1)[-1]] = m.group(2)
        self.decls = []   # (name, kind, start, body_start, body_end, supers)
        for m in re.finditer(r'(?<![\w.:])(class|interface|object)\s+([\w$]+)', self.code):
            self.decls.append(self.parse_decl(m))

    def parse_decl(self, m):
        s, i, name = self.code, m.end(), m.group(2)
        while i < len(s) and s[i].isspace():
            i += 1
        if i < len(s) and s[i] == '<':
            i = match_close(s, i) + 1
        if self.kt:
            h = re.match(r'\s*(?:(?:@[\w.]+(?:\([^)]*\))?|public|private|internal|protected)\s*)*(?:constructor)?\s*', s[i:])
            i += h.end()
            if i < len(s) and s[i] == '(':
                i = match_close(s, i) + 1
            supers = []
            h = re.match(r'\s*:', s[i:])
            if h:
                j, d = i + h.end(), 0
                while j < len(s):
                    ch = s[j]
                    if ch in '<([':
                        d += 1
                    elif ch in '>)]' and not (ch == '>' and s[j - 1] == '-'):
                        d -= 1
                    elif d == 0 and (ch == '{' or s.startswith('where ', j)):
                        break
                    elif d == 0 and ch == '\n':
                        rest, before = s[j:].lstrip(), s[i + h.end():j].rstrip()
                        if before and not (before.endswith(',') or rest.startswith(',')):
                            break
                    j += 1
                supers = [lead_name(re.sub(r'\bby\b.*', '', p)) for p in split_top(s[i + h.end():j])]
                i = j
        else:
            j = s.find('{', i); j = len(s) if j < 0 else j
            head = s[i:j]
            supers = []
            for kw in ('extends', 'implements'):
                h = re.search(r'\b' + kw + r'\b(.*?)(?=\bimplements\b|$)', head, re.S)
                if h:
                    supers += [lead_name(p) for p in split_top(h.group(1))]
            i = j
        b = s.find('{', i) if i < len(s) and s[i] == '{' else -1
        end = match_close(s, b) if b >= 0 else i
        return (name, m.group(1), m.start(), b, end, [x for x in supers if x])

    def resolve(self, name, idx):
        head, _, tail = name.partition('.')
        if head in self.imports:
            full = self.imports[head] + ('.' + tail if tail else '')
        elif idx.known(self.pkg + '.' + head):
            full = self.pkg + '.' + name
        else:
            full = None
            for w in self.wild:
                if idx.known(w + '.' + head):
                    full = w + '.' + name
                    break
            if full is None:
                if head[:1].islower() and tail:
                    full = name
                elif self.kt and head in KOTLIN_TYPES:
                    full = KOTLIN_TYPES[head] + ('.' + tail if tail else '')
                elif head in BOXED or head in ('String', 'Object'):
                    full = ('kotlin.' if self.kt else 'java.lang.') + name
                else:
                    full = name
        if tail and not idx.known(full):   # nested types are indexed under their package too
            alt = full.rsplit('.', 2)
            if len(alt) == 3 and idx.known(alt[0] + '.' + alt[2]):
                return alt[0] + '.' + alt[2]
        return full


class Index:
    def __init__(self, roots, cp):
        self.src, self.files = {}, []
        for root in roots:
            for d, _, fs in os.walk(root, followlinks=True):
                for f in sorted(fs):
                    if f.endswith(('.java', '.kt')):
                        p = os.path.join(d, f)
                        sf = Src(p, open(p, encoding='utf-8', errors='replace').read())
                        self.files.append(sf)
                        for dcl in sf.decls:
                            self.src.setdefault(sf.pkg + '.' + dcl[0], (sf, dcl))
        self.cp = [zipfile.ZipFile(e) if os.path.isfile(e) else e for e in cp]
        self.lib, self.memo = {}, {}

    def classfile(self, fqn):
        parts = fqn.split('.')
        for k in range(len(parts) - 1, 0, -1):
            # try a.b.C, then a.b.C$D ...
            cands = ['/'.join(parts[:k]) + '/' + '$'.join(parts[k:]) + '.class']
            for c in cands:
                for e in self.cp:
                    if isinstance(e, str):
                        p = os.path.join(e, c)
                        if os.path.isfile(p):
                            return open(p, 'rb').read()
                    else:
                        try:
                            return e.read(c)
                        except KeyError:
                            pass
        return None

    def lib_supers(self, fqn):
        if fqn not in self.lib:
            data, res = self.classfile(fqn), None
            if data:
                res = [n.replace('/', '.').replace('$', '.') for n in parse_class(data) if n]
            self.lib[fqn] = res
        return self.lib[fqn]

    def known(self, fqn):
        return fqn in self.src or self.lib_supers(fqn) is not None

    def supers(self, fqn):
        if fqn in self.src:
            sf, dcl = self.src[fqn]
            return [sf.resolve(x, self) for x in dcl[5]]
        return self.lib_supers(fqn) or []

    def subtype(self, fqn, target):
        key = (fqn, target)
        if key not in self.memo:
            self.memo[key] = False
            self.memo[key] = fqn == target or any(self.subtype(s, target) for s in self.supers(fqn))
        return self.memo[key]


def parse_class(b):
    """[super, interfaces...] (internal names) of a class file."""
    n, i, cp = struct.unpack('>H', b[8:10])[0], 10, {}
    k = 1
    while k < n:
        t = b[i]
        if t == 1:
            ln = struct.unpack('>H', b[i + 1:i + 3])[0]; cp[k] = b[i + 3:i + 3 + ln].decode('utf-8', 'replace'); i += 3 + ln
        elif t == 7:
            cp[k] = ('C', struct.unpack('>H', b[i + 1:i + 3])[0]); i += 3
        elif t in (8, 16, 19, 20):
            i += 3
        elif t == 15:
            i += 4
        elif t in (3, 4, 9, 10, 11, 12, 17, 18):
            i += 5
        elif t in (5, 6):
            i += 9; k += 1
        else:
            raise ValueError('bad constant pool tag %d' % t)
        k += 1
    name = lambda ci: cp[cp[ci][1]] if ci else None
    sup, cnt = struct.unpack('>HH', b[i + 4:i + 8])
    return [name(sup)] + [name(struct.unpack('>H', b[i + 8 + 2 * x:i + 10 + 2 * x])[0]) for x in range(cnt)]


def ann_args(text):
    args = {}
    for m in re.finditer(r'(\w+)\s*=\s*("(?:[^"\\]|\\.)*"|[-\w.]+)', text):
        args[m.group(1)] = m.group(2)
    if not args and text.strip().startswith('"'):
        args['value'] = text.strip()
    return args


def unq(v):
    return v[1:-1] if v and v.startswith('"') else v


def enclosing(sf, pos):
    best = None
    for d in sf.decls:
        if d[3] >= 0 and d[3] < pos < d[4] and (best is None or d[3] > best[3]):
            best = d
    return best


def after_ann(code, i):
    """index just past an annotation's argument list (or name) starting at i."""
    m = re.match(r'@[\w.]+\s*', code[i:])
    j = i + m.end()
    return match_close(code, j) + 1 if j < len(code) and code[j] == '(' else i + len(m.group(0).rstrip())


def fields(sf, idx):
    """@Autowired fields: (decl, name, inject_name, required, type_text, type_fqn, access) access = 'field' or 'prop'."""
    res = []
    for m in re.finditer(r'@(?:[\w.]+\.)?Autowired\b', sf.code):
        j = after_ann(sf.code, m.start())
        args = ann_args(sf.text[m.end():j]) if j > m.end() else {}
        rest = sf.code[j:]
        if sf.kt:
            f = re.match(r'(?:\s*(?:@[\w.]+(?:\([^)]*\))?|public|internal|protected|private|override|open|lateinit))*'
                         r'\s*(var|val)\s+(\w+)\s*:\s*([\w.]+(?:<[^=\n]*>)?\??)', rest)
            if not f:
                continue
            mods, name, typ = rest[:f.start(1)], f.group(2), f.group(3).rstrip('?')
            access = 'field' if re.search(r'\blateinit\b|@JvmField\b', mods) and 'private' not in mods else 'prop'
        else:
            f = re.match(r'(?:\s*(?:@[\w.]+(?:\([^)]*\))?|public|protected|private|static|final|transient|volatile))*'
                         r'\s*([\w.]+(?:\s*<.*?>)?(?:\s*\[\s*\])*)\s+(\w+)\s*[;=]', rest, re.S)
            if not f:
                continue
            name, typ, access = f.group(2), re.sub(r'\s+', '', f.group(1)), 'field'
        raw = re.sub(r'<.*', '', typ)
        fqn = raw if raw in PRIM else sf.resolve(raw, idx)
        res.append((enclosing(sf, m.start()), name, unq(args.get('name', '""')) or name,
                    args.get('required', 'false') == 'true', typ, fqn, access))
    return res


def type_kind(idx, typ, fqn):
    raw = re.sub(r'<.*', '', typ).rsplit('.', 1)[-1]
    if typ in PRIM:
        return PRIM[typ]
    if raw in BOXED and fqn.startswith(('java.lang.', 'kotlin.')):
        return BOXED[raw]
    if fqn in ('java.lang.String', 'kotlin.String'):
        return STRING
    if idx.subtype(fqn, 'android.os.Parcelable'):
        return PARCELABLE
    if fqn in JDK_SERIALIZABLE or idx.subtype(fqn, 'java.io.Serializable'):
        return SERIALIZABLE
    return OBJECT


HEADER = '/**\n * DO NOT EDIT THIS FILE!!! IT WAS GENERATED BY AROUTER. */\n'


def write(out, pkg, cls, imports, body):
    d = os.path.join(out, *pkg.split('.'))
    os.makedirs(d, exist_ok=True)
    imp = ''.join('import %s;\n' % i for i in sorted(set(imports)))
    with open(os.path.join(d, cls + '.java'), 'w') as f:
        f.write('package %s;\n\n%s\n%spublic class %s %s\n' % (pkg, imp, HEADER, cls, body))


def java_type(t):
    """a Kotlin type as Java source."""
    m = {'Int': 'Integer', 'Char': 'Character'}
    t = re.sub(r'(?<![\w.])(Int|Char)\b(?!\.)', lambda x: m[x.group(1)], t)
    t = re.sub(r'(?<![\w.])(%s)\b(?!\.)' % '|'.join(KOTLIN_TYPES), lambda x: KOTLIN_TYPES[x.group(1)], t)
    return t.replace('?', '')


def syringe(idx, sf, dcl, flds, out):
    cls, pkg = dcl[0], sf.pkg
    fqn = pkg + '.' + cls
    act = idx.subtype(fqn, 'android.app.Activity')
    frag = any(idx.subtype(fqn, f) for f in KINDS[3][1])
    if not (act or frag):
        print('arouter: @Autowired in %s, which is neither an Activity nor a Fragment: no injector' % fqn)
        return
    imports = ['com.alibaba.android.arouter.facade.service.SerializationService',
               'com.alibaba.android.arouter.facade.template.ISyringe',
               'com.alibaba.android.arouter.launcher.ARouter', 'java.lang.Object', 'java.lang.Override']
    lines = ['serializationService = ARouter.getInstance().navigation(SerializationService.class);',
             '%s substitute = (%s)target;' % (cls, cls)]
    for _, name, key, required, typ, tfqn, access in flds:
        jt = java_type(typ) if sf.kt else typ
        kind = type_kind(idx, typ if not sf.kt else jt, tfqn)
        if sf.kt and kind in PRIM.values() and not typ.endswith('?'):
            jt = {0: 'boolean', 1: 'byte', 2: 'short', 3: 'int', 4: 'long', 5: 'char', 6: 'float', 7: 'double'}[kind]
        imports += [sf.imports[w] for w in re.findall(r'(?<![\w.])\w+', jt) if w in sf.imports]
        if access == 'field':
            get, put = 'substitute.' + name, lambda v: 'substitute.%s = %s;' % (name, v)
        else:
            cap = name[0].upper() + name[1:]
            get = 'substitute.%s()' % ((name if name.startswith('is') and name[2:3].isupper() else 'get' + cap))
            setter = 'set' + (cap[2:] if name.startswith('is') and name[2:3].isupper() else cap)
            put = lambda v, s=setter: 'substitute.%s(%s);' % (s, v)
        src = 'substitute.getIntent()' if act else 'substitute.getArguments()'
        if idx.subtype(tfqn, IPROVIDER):
            if key == name:
                lines.append(put('ARouter.getInstance().navigation(%s.class)' % re.sub(r'<.*', '', jt)))
            else:
                lines.append(put('(%s)ARouter.getInstance().build("%s").navigation()' % (jt, key)))
        elif kind <= STRING:
            g = GETTER[kind]
            if act and kind == STRING:
                v = '%s.getExtras() == null ? %s : %s.getExtras().getString("%s", %s)' % (src, get, src, key, get)
            elif act:
                v = '%s.get%sExtra("%s", %s)' % (src, g, key, get)
            else:
                v = '%s.get%s("%s", %s)' % (src, g, key, get)
            lines.append(put(v))
        elif kind == PARCELABLE:
            lines.append(put('%s.getParcelable%s("%s")' % (src, 'Extra' if act else '', key)))
        elif kind == SERIALIZABLE:
            lines.append(put('(%s) %s.getSerializable%s("%s")' % (jt, src, 'Extra' if act else '', key)))
        else:
            imports.append('android.util.Log')
            s = '%s.getStringExtra("%s")' % (src, key) if act else '%s.getString("%s")' % (src, key)
            lines += ['if (null != serializationService) {',
                      '  ' + put('serializationService.parseObject(%s, new com.alibaba.android.arouter.facade.model.'
                                 'TypeWrapper<%s>(){}.getType())' % (s, jt)),
                      '} else {',
                      '  Log.e("ARouter::", "You want automatic inject the field \'%s\' in class \'%s\' , then you should '
                      'implement \'SerializationService\' to support object auto inject!");' % (name, cls), '}']
        if required and kind > 7:
            imports.append('android.util.Log')
            lines += ['if (null == %s) {' % get,
                      '  Log.e("ARouter::", "The field \'%s\' is null, in class \'" + %s.class.getName() + "!");' % (name, cls),
                      '}']
    body = ('implements ISyringe {\n  private SerializationService serializationService;\n\n  @Override\n'
            '  public void inject(Object target) {\n' + ''.join('    %s\n' % l for l in lines) + '  }\n}')
    write(out, pkg, cls + '$$ARouter$$Autowired', imports, body)


def main():
    out, module, roots, cp = sys.argv[1], re.sub(r'[^0-9a-zA-Z_]+', '', sys.argv[2]), sys.argv[3].split(','), sys.argv[4:]
    idx = Index(roots, cp)
    shutil.rmtree(out, ignore_errors=True)
    routes, by_path = [], {}
    autowired = {}
    committed = {os.path.basename(sf.path).rsplit('.', 1)[0] for sf in idx.files}
    for sf in idx.files:
        for fl in fields(sf, idx):
            if fl[0]:
                autowired.setdefault((sf.path, fl[0][0]), (sf, fl[0], []))[2].append(fl)
        for m in re.finditer(r'@(?:[\w.]+\.)?Route\s*\(', sf.code):
            j = match_close(sf.code, m.end() - 1)
            args = ann_args(sf.text[m.end():j])
            dcl = next((d for d in sf.decls if d[2] > j), None)
            if not dcl or 'path' not in args:
                print('arouter: @Route without path or class in %s' % sf.path); continue
            path = unq(args['path'])
            group = unq(args.get('group', '""')) or (path[1:path.find('/', 1)] if path.startswith('/') and path.find('/', 1) > 0 else '')
            if not group:
                print('arouter: bad route path %r in %s' % (path, sf.path)); continue
            fqn = sf.pkg + '.' + dcl[0]
            kind = next((k for k, ts in KINDS if any(idx.subtype(fqn, t) for t in ts)), None)
            if kind is None:
                print('arouter: @Route on %s, which is no Activity, Fragment, IProvider or Service: left out' % fqn); continue
            params = {}
            if kind != 'PROVIDER':
                for fl in fields(sf, idx):
                    if fl[0] is dcl and not idx.subtype(fl[5], IPROVIDER):
                        params[fl[2]] = type_kind(idx, java_type(fl[4]) if sf.kt else fl[4], fl[5])
            ifaces = [sf.resolve(x, idx) for x in dcl[5]]
            r = dict(path=path, group=group, fqn=fqn, kind=kind, params=params,
                     priority=args.get('priority', '-1'), extras=args.get('extras', '-2147483648'),
                     provides=[i for i in ifaces if i == IPROVIDER or idx.subtype(i, IPROVIDER)] if kind == 'PROVIDER' else [])
            if path in by_path:   # one route a path; keep the class named like the path's last segment
                old = by_path[path]
                keep = r if fqn.rsplit('.', 1)[-1] == path.rsplit('/', 1)[-1] else old
                print('arouter: path %s on both %s and %s: %s kept' % (path, old['fqn'], fqn, keep['fqn']))
                if keep is old:
                    continue
                routes.remove(old)
            by_path[path] = r
            routes.append(r)
    groups = {}
    for r in sorted(routes, key=lambda r: r['path']):
        groups.setdefault(r['group'], []).append(r)

    def names(rs):
        """imports, and the name (simple where free, else qualified) of each class."""
        used, imp, nm = {'RouteMeta', 'RouteType', 'Map', 'String', 'Override', 'IRouteGroup', 'IRouteRoot',
                         'IProviderGroup', 'Class', 'Integer', 'HashMap'}, [], {}
        for r in rs:
            s = r['fqn'].rsplit('.', 1)[-1]
            if r['fqn'] not in nm:
                nm[r['fqn']] = r['fqn'] if s in used else s
                if s not in used:
                    used.add(s); imp.append(r['fqn'])
        return imp, nm

    def meta(r, nm, params=True):
        p = 'null'
        if params and r['params']:
            p = 'new java.util.HashMap<String, Integer>(){{%s}}' % ''.join(
                'put("%s", %d); ' % kv for kv in r['params'].items())
        return 'RouteMeta.build(RouteType.%s, %s.class, "%s", "%s", %s, %s, %s)' % (
            r['kind'], nm[r['fqn']], r['path'], r['group'], p, r['priority'], r['extras'])

    base = ['com.alibaba.android.arouter.facade.enums.RouteType', 'com.alibaba.android.arouter.facade.model.RouteMeta',
            'java.lang.Override', 'java.lang.String', 'java.util.Map']
    for g, rs in groups.items():
        imp, nm = names(rs)
        body = 'implements IRouteGroup {\n  @Override\n  public void loadInto(Map<String, RouteMeta> atlas) {\n' + ''.join(
            '    atlas.put("%s", %s);\n' % (r['path'], meta(r, nm)) for r in rs) + '  }\n}'
        write(out, ROUTES, 'ARouter$$Group$$' + g, base + imp + ['com.alibaba.android.arouter.facade.template.IRouteGroup'], body)
    body = ('implements IRouteRoot {\n  @Override\n  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {\n'
            + ''.join('    routes.put("%s", ARouter$$Group$$%s.class);\n' % (g, g) for g in groups) + '  }\n}')
    write(out, ROUTES, 'ARouter$$Root$$' + module, ['com.alibaba.android.arouter.facade.template.IRouteGroup',
          'com.alibaba.android.arouter.facade.template.IRouteRoot', 'java.lang.Class', 'java.lang.Override',
          'java.lang.String', 'java.util.Map'], body)
    provs = [r for r in routes if r['kind'] == 'PROVIDER']
    imp, nm = names(provs)
    lines = ''.join('    providers.put("%s", %s);\n' % (i if i != IPROVIDER else r['fqn'], meta(r, nm, False))
                    for r in provs for i in r['provides'])
    body = ('implements IProviderGroup {\n  @Override\n  public void loadInto(Map<String, RouteMeta> providers) {\n'
            + lines + '  }\n}')
    write(out, ROUTES, 'ARouter$$Providers$$' + module, base + imp + ['com.alibaba.android.arouter.facade.template.IProviderGroup'], body)
    n = 0
    for sf, dcl, flds in autowired.values():
        if dcl[0] + '$$ARouter$$Autowired' not in committed:
            syringe(idx, sf, dcl, flds, out); n += 1
    print('arouter: %d routes in %d groups, %d providers, %d injectors written to %s' % (
        len(routes), len(groups), len(provs), n, out))


if __name__ == '__main__':
    main()
