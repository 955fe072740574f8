#!/usr/bin/env python3
"""Run by the build (pom.xml, generate-sources): unpacks the AAR libraries and makes R with aapt.

1. Each AAR that Maven copied to AARS: its classes.jar and libs/*.jar join CLASSES; its res/
   folder and its package (from its AndroidManifest.xml) join the resources.
2. aapt packages src/main/res with every AAR's res (and src/main/assets) into the resource package
   that Robolectric loads (APK), and writes R for the manifest's package, for each package of the built sources
   that uses R without a hand-written R of its own, and for each AAR's package (R_OUT).
3. test_config.properties tells Robolectric where the manifest and the resource package are.
"""
import os, re, subprocess, sys, zipfile

aars, classes, build_src, manifest, res, framework, r_out, apk, test_out = sys.argv[1:10]



def fix_values(res_dir):
    """AARs are made by aapt2; Debian's aapt reads their values once two forms are put the old
    way: <id name="x"/> as <item type="id" name="x"/>, and an attr named twice in one
    declare-styleable kept once, an android: attr with no format of its own, and an id that a
    layout names before the view that declares it written as @+id."""
    for sub in os.listdir(res_dir):
        if not sub.startswith("values"):
            for name in os.listdir(os.path.join(res_dir, sub)) if sub.startswith("layout") else []:
                path = os.path.join(res_dir, sub, name)
                text = open(path, encoding="utf-8").read()
                if '"@id/' in text:
                    open(path, "w", encoding="utf-8").write(text.replace('"@id/', '"@+id/'))
            continue
        for name in os.listdir(os.path.join(res_dir, sub)):
            path = os.path.join(res_dir, sub, name)
            text = open(path, encoding="utf-8").read()
            fixed = re.sub(r"<id\s+name=", '<item type="id" name=', text)
            fixed = re.sub(r"<item type=\"id\" name=\"([^\"]+)\"\s*>\s*</id>", r'<item type="id" name="\1"/>', fixed)

            def one_each(block):
                seen, out = set(), []
                for part in re.split(r"(<attr\s+name=\"[^\"]+\"\s*/>)", block.group(0)):
                    m = re.match(r'<attr\s+name="([^"]+)"\s*/>$', part)
                    if m and m.group(1) in seen:
                        continue
                    if m:
                        seen.add(m.group(1))
                    out.append(part)
                return "".join(out)

            fixed = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', fixed)
            fixed = re.sub(r"<declare-styleable[^>]*>.*?</declare-styleable>", one_each, fixed, flags=re.S)
            if fixed != text:
                open(path, "w", encoding="utf-8").write(fixed)


aar_res, aar_pkgs = [], []
for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
    if not name.endswith(".aar"):
        continue
    folder = os.path.join(aars, name[:-4])
    with zipfile.ZipFile(os.path.join(aars, name)) as z:
        for entry in z.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                os.makedirs(folder, exist_ok=True)
                jar = z.extract(entry, folder)
                with zipfile.ZipFile(jar) as j:
                    for c in j.namelist():
                        if (c.startswith("META-INF/") and not c.endswith(".kotlin_module")) or c.endswith("/"):
                            continue
                        target = os.path.join(classes, c)
                        if not os.path.exists(target):
                            j.extract(c, classes)
            elif entry.startswith("res/") or entry == "AndroidManifest.xml":
                z.extract(entry, folder)
    if os.path.isdir(os.path.join(folder, "res")) and os.listdir(os.path.join(folder, "res")):
        aar_res.append(os.path.join(folder, "res"))
        fix_values(os.path.join(folder, "res"))
    m = os.path.join(folder, "AndroidManifest.xml")
    if os.path.exists(m):
        found = re.search(r'package="([^"]+)"', open(m, encoding="utf-8").read())
        if found:
            aar_pkgs.append(found.group(1))

# Packages of the built sources that use R: those that import p.R, and those whose files use
# R.<type> bare (their own package). A package that holds its own R file keeps it.
own_r, users = set(), set()
pkg_re = re.compile(r"^package\s+([\w.]+)", re.M)
for root, _, files in os.walk(build_src):
    for f in files:
        if not f.endswith((".kt", ".java")):
            continue
        text = open(os.path.join(root, f), encoding="utf-8", errors="ignore").read()
        m = pkg_re.search(text)
        pkg = m.group(1) if m else ""
        if f in ("R.java", "R.kt"):
            own_r.add(pkg)
            continue
        users.update(re.findall(r"^import\s+([\w.]+)\.R;?\s*$", text, re.M))
        if re.search(r"(?<![\w.])R\.(id|layout|string|drawable|color|dimen|style|styleable|attr|anim|raw|array|integer|bool|font|xml|mipmap|plurals|animator|menu)\.", text):
            users.add(pkg)
main_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
extra = sorted((users | set(aar_pkgs)) - own_r - {main_pkg, ""})

os.makedirs(r_out, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-J", r_out, "-M", manifest,
       "-S", res]
for r in aar_res:
    cmd += ["-S", r]
assets = os.path.join(os.path.dirname(res), "assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
cmd += ["-I", framework, "-F", apk]
if extra:
    cmd += ["--extra-packages", ":".join(extra)]
subprocess.run(cmd, check=True)
# kotlinx.android.synthetic view properties, made from the layouts (tools/synthetic_views.py)
subprocess.run([sys.executable, os.path.join(os.path.dirname(os.path.abspath(__file__)), "synthetic_views.py"),
                build_src, res, r_out, main_pkg], check=True)

os.makedirs(os.path.join(test_out, "com/android/tools"), exist_ok=True)
with open(os.path.join(test_out, "com/android/tools/test_config.properties"), "w") as out:
    out.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={apk}\n"
              f"android_custom_package={main_pkg}\n")
