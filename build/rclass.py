#!/usr/bin/env python3
"""R classes for the build (see android.sh).

  rclass.py PACKAGE LIB_R_TXT MERGED_R_TXT OUTDIR   writes PACKAGE's R.java: its R.txt's names,
                                                    the merged R.txt's values
  rclass.py --check R_JAVA MERGED_R_TXT            fails when R_JAVA gives a name another id
"""
import os
import re
import sys


def read_symbols(path):
    symbols = {}
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) == 4:
                symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(package, lib_txt, merged_txt, outdir):
    merged = read_symbols(merged_txt)
    by_type = {}
    for (rtype, name) in read_symbols(lib_txt):
        if (rtype, name) in merged:
            by_type.setdefault(rtype, []).append((name,) + merged[(rtype, name)])
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(by_type):
        lines.append('  public static final class %s {' % rtype)
        for name, jtype, value in sorted(by_type[rtype]):
            lines.append('    public static %s %s = %s;' % (jtype, name, value))
        lines.append('  }')
    lines.append('}')
    folder = os.path.join(outdir, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('\n'.join(lines) + '\n')


def check(r_java, merged_txt):
    merged = read_symbols(merged_txt)
    rtype, wrong = None, []
    with open(r_java) as f:
        for line in f:
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                rtype = m.group(1)
                continue
            m = re.match(r'\s*public static int (\w+) = (\d+);', line)
            if m and (rtype, m.group(1)) in merged:
                given = int(merged[(rtype, m.group(1))][1], 16)
                if given != int(m.group(2)):
                    wrong.append('%s.%s: R.java 0x%x, aapt 0x%x' % (rtype, m.group(1), int(m.group(2)), given))
    if wrong:
        sys.exit('R.java ids differ from the compiled resources (pin them in res/values/public.xml):\n  '
                 + '\n  '.join(wrong))


if __name__ == '__main__':
    if sys.argv[1] == '--check':
        check(sys.argv[2], sys.argv[3])
    else:
        write_r(*sys.argv[1:5])
