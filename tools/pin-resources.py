#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res (and the
pull-to-refresh library's res, once the build has unpacked it) defines to the id that the
committed R.java gives it; aapt wants a pinned id defined in values, so ids.xml gets an item
for each @+id of the layouts (its own items stay). Run it from the project root after adding
resources."""
import os, re

R = open('src/main/java/com/cytaria/hemaiwuliu/R.java', encoding='utf-8').read()
ids = {}
for block in re.finditer(r'class (\w+) \{(.*?)\n    \}', R, re.S):
    if block.group(1) == 'styleable':
        continue
    for name, value in re.findall(r'int (\w+) = (\d+);', block.group(2)):
        ids[(block.group(1), name)] = int(value)

defined = set()
layout_ids = set(re.findall(r'<item type="id" name="(\w+)"', open('src/main/res/values/ids.xml').read())
                 if os.path.exists('src/main/res/values/ids.xml') else [])
for root in ('src/main/res', 'target/pulltorefresh/res'):
    for d, _, files in os.walk(root):
        folder = os.path.basename(d).split('-')[0]
        for f in files:
            if f == 'public.xml':
                continue
            text = open(os.path.join(d, f), encoding='utf-8', errors='ignore').read()
            if folder == 'values':
                for tag, name in re.findall(r'<([\w-]+)[^>]*\bname="([^"]+)"', text):
                    if tag == 'item':
                        t = re.search(r'<item[^>]*type="(\w+)"[^>]*name="%s"|<item[^>]*name="%s"[^>]*type="(\w+)"' % (name, name), text)
                        tag = (t.group(1) or t.group(2)) if t else None
                    tag = {'string-array': 'array', 'integer-array': 'array', 'declare-styleable': None}.get(tag, tag)
                    if tag:
                        defined.add((tag, name))
                    if tag is None:
                        continue
                for name in re.findall(r'<attr name="(\w+)"', text):
                    defined.add(('attr', name))
            else:
                defined.add((folder, os.path.splitext(f.split('.')[0])[0]))
            found = re.findall(r'@\+id/(\w+)', text)
            defined.update(('id', n) for n in found)
            if folder != 'values':
                layout_ids.update(n for n in found if ('id', n) in ids)

rows = ['    <public type="%s" name="%s" id="0x%08x" />' % (t, n, ids[(t, n)])
        for (t, n) in sorted(defined, key=lambda k: ids.get(k, 0)) if (t, n) in ids]
with open('src/main/res/values/public.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by tools/pin-resources.py: '
              'the ids of the committed R.java. -->\n<resources>\n%s\n</resources>\n' % '\n'.join(rows))
print(len(rows), 'resources pinned')
with open('src/main/res/values/ids.xml', 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n'
              % '\n'.join('    <item type="id" name="%s" />' % n for n in sorted(layout_ids)))
