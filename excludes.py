#!/usr/bin/env python3
"""Build tool, kept until every file builds: recomputes the pom's exclude list: the first-commit files that do not compile with the rest.
Run from the checkout: python3 excludes.py. Uses javac on exactly the included files, iterating until none fail."""
import os, re, subprocess, sys, glob
root = subprocess.check_output(['git', 'rev-parse', '--show-toplevel'], text=True).strip()
POM = os.path.join(root, 'pom.xml')
subprocess.run(['mvn', '-B', '-q', '-o', 'generate-sources', 'dependency:build-classpath',
                '-Dmdep.outputFile=target/cp.txt'], cwd=root, capture_output=True)
cp = open(os.path.join(root, 'target/cp.txt')).read().strip()
cp = os.path.join(root, 'target/classes') + ':' + cp
def files(d):
    return [p for p in glob.glob(os.path.join(root, d, '**/*.java'), recursive=True)]
main = files('src/main/java')
fixed = files('stubs/java') + files('target/generated-sources/r')
cand = set(main)
while True:
    out = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-source', '1.8', '-target', '1.8', '-Xmaxerrs', '100000',
                          '-implicit:none', '-proc:none', '-d', os.path.join(root, 'target/excl-out'), '-cp', cp] + sorted(cand) + fixed,
                         capture_output=True, text=True).stderr
    bad = set(os.path.join(root, m) for m in re.findall(r'^(?:' + re.escape(root) + '/)?(src/main/java/\S+?\.java):\d+: error', out, re.M))
    bad |= set(m for m in re.findall(r'^(/\S+?\.java):\d+: error', out, re.M))
    if not bad & cand:
        if 'error' in out: print(out[-3000:])
        break
    cand -= bad
pre = os.path.join(root, 'src/main/java') + '/'
ex = sorted(p[len(pre):] for p in set(main) - cand)
s = open(POM).read()
a = s.rindex('<excludes>') + len('<excludes>'); b = s.rindex('</excludes>')
s = s[:a] + '\n' + ''.join('            <exclude>%s</exclude>\n' % e for e in ex) + '          ' + s[b:]
open(POM, 'w').write(s)
print('excluded', len(ex))
