#!/usr/bin/env python3
"""Adds android:lStar (framework attr 0x01010647) back into the ColorStateListItem styleable of
every R.java under the given folder, with its index, shifting the indices after it."""
import re, sys, pathlib
LSTAR = 0x01010647
for path in pathlib.Path(sys.argv[1]).rglob('R.java'):
    src = path.read_text()
    m = re.search(r'(public static (?:final )?int\[\] ColorStateListItem\s*=\s*\{)([^}]*)\}', src)
    if not m or 'ColorStateListItem_android_lStar' in src:
        continue
    ids = [int(x, 0) for x in re.findall(r'0x[0-9a-fA-F]+|\d+', m.group(2))]
    pos = sum(1 for i in ids if i < LSTAR)
    ids.insert(pos, LSTAR)
    src = src[:m.start()] + m.group(1) + ', '.join('0x%08x' % i for i in ids) + '}' + src[m.end():]
    def shift(mm):
        n = int(mm.group(2))
        return mm.group(1) + str(n + 1 if n >= pos else n)
    src = re.sub(r'(public static (?:final )?int ColorStateListItem_\w+\s*=\s*)(\d+)', shift, src)
    src = src.replace('public static final int ColorStateListItem_alpha',
                      'public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_alpha' % pos, 1)
    path.write_text(src)
