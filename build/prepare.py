#!/usr/bin/env python3
"""Build step run by Maven at initialize (see pom.xml).

1. Unpacks every AAR that maven-dependency-plugin copied to target/aars: classes.jar and libs/*.jar
   into target/classes, res/ into target/aar-res, rewritten for aapt v1 (see BUILD-FACTS).
2. Links the app's res and the AARs' res with Debian's aapt against framework-res.apk: the app's
   R.java, R.txt and target/resources.apk (which Robolectric reads).
3. Writes one small R.java per library package from that AAR's R.txt, with the app's values.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, "target")
framework = sys.argv[1]


def fix_values(text):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", text)

    def dedupe(match):
        seen = set()
        out = []
        for line in match.group(0).split("\n"):
            m = re.search(r'<attr name="([^"]+)"', line)
            if m and line.strip().endswith("/>"):
                if m.group(1) in seen:
                    continue
                seen.add(m.group(1))
            out.append(line)
        return "\n".join(out)
    return re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)


def unpack_aars():
    aars = os.path.join(target, "aars")
    res_root = os.path.join(target, "aar-res")
    classes = os.path.join(target, "classes")
    os.makedirs(classes, exist_ok=True)
    libs = []
    for name in sorted(os.listdir(aars)):
        if not name.endswith(".aar"):
            continue
        stem = name[:-4]
        out = os.path.join(res_root, stem)
        libs.append(out)
        stamp = os.path.join(out, ".done")
        if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(os.path.join(aars, name)):
            continue
        shutil.rmtree(out, ignore_errors=True)
        os.makedirs(out)
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with zipfile.ZipFile(aar.open(entry)) as jar:
                        for item in jar.namelist():
                            if not item.endswith("/") and not item.startswith("META-INF/versions/") \
                                    and not item.endswith("module-info.class"):
                                jar.extract(item, classes)
                elif entry.startswith("res/") or entry in ("R.txt", "AndroidManifest.xml"):
                    aar.extract(entry, out)
        res = os.path.join(out, "res")
        macros = {}
        if os.path.isdir(res):
            for folder in os.listdir(res):
                if folder.startswith("values"):
                    for f in os.listdir(os.path.join(res, folder)):
                        with open(os.path.join(res, folder, f), encoding="utf-8") as fh:
                            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', fh.read()))
            for folder in os.listdir(res):
                path = os.path.join(res, folder)
                if re.search(r"-v(3[1-9])\b", folder):
                    shutil.rmtree(path)
                    continue
                for f in os.listdir(path):
                    if not f.endswith(".xml"):
                        continue
                    p = os.path.join(path, f)
                    with open(p, encoding="utf-8") as fh:
                        text = fh.read()
                    new = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
                    if folder.startswith("values"):
                        new = fix_values(new)
                    else:
                        new = re.sub(r'"@id/', '"@+id/', new)
                    if new != text:
                        with open(p, "w", encoding="utf-8") as fh:
                            fh.write(new)
        open(stamp, "w").close()
    return libs


def read_symbols(path):
    values = {}
    with open(path, encoding="utf-8") as fh:
        for line in fh:
            parts = line.split(None, 3)
            if len(parts) == 4:
                values[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return values


def link(libs):
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    symbols = os.path.join(target, "r-txt")
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay",
           "-M", os.path.join(base, "src", "main", "AndroidManifest.xml"),
           "-S", os.path.join(base, "src", "main", "res")]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, "res")):
            cmd += ["-S", os.path.join(lib, "res")]
    cmd += ["-I", framework, "-J", gen, "--output-text-symbols", symbols,
            "-F", os.path.join(target, "resources.apk")]
    subprocess.run(cmd, check=True)
    app = read_symbols(os.path.join(symbols, "R.txt"))
    for lib in libs:
        manifest = os.path.join(lib, "AndroidManifest.xml")
        rtxt = os.path.join(lib, "R.txt")
        if not os.path.exists(manifest) or not os.path.exists(rtxt):
            continue
        with open(manifest, encoding="utf-8") as fh:
            package = re.search(r'package="([^"]+)"', fh.read()).group(1)
        if package == "com.jalleria.videophoto":
            continue
        by_type = {}
        for (kind, name), (jtype, _) in read_symbols(rtxt).items():
            if (kind, name) in app:
                value = app[(kind, name)][1]
            elif kind == "styleable" and "_android_lStar" in name:
                value = app.get((kind, name.replace("_android_lStar", "_lStar")), (None, "0"))[1]
            else:
                value = "{ }" if jtype == "int[]" else "0"
            if jtype == "int[]":
                value = "new int[]" + value
            by_type.setdefault(kind, []).append("    public static %s %s = %s;" % (jtype, name, value))
        folder = os.path.join(gen, *package.split("."))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, "R.java"), "w", encoding="utf-8") as fh:
            fh.write("package %s;\n\npublic final class R {\n" % package)
            for kind in sorted(by_type):
                fh.write("  public static final class %s {\n%s\n  }\n" % (kind, "\n".join(sorted(by_type[kind]))))
            fh.write("}\n")


link(unpack_aars())
