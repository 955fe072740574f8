#!/usr/bin/env python3
"""Makes the view properties that the retired kotlinx.android.synthetic compiler plugin made.

  synthetic_views.py SRC RES OUT PACKAGE

For each layout that a Kotlin file under SRC imports as kotlinx.android.synthetic.main.LAYOUT
(or its .view form), writes OUT/kotlinx/android/synthetic/main/LAYOUT.kt (and LAYOUT/view.kt):
one property a view id of the layout (res/layout/LAYOUT.xml), typed by the view's tag, on
Activity, Fragment, Dialog (and on View for the .view form), looked up by id as the plugin did.
PACKAGE is the package of the app's R. Run by prepare_resources.py.
"""
import os, re, sys
import xml.etree.ElementTree as ET

ANDROID = "{http://schemas.android.com/apk/res/android}"
PLAIN = {"View": "android.view.View", "ViewStub": "android.view.ViewStub",
         "SurfaceView": "android.view.SurfaceView", "TextureView": "android.view.TextureView",
         "ViewGroup": "android.view.ViewGroup", "WebView": "android.webkit.WebView",
         "include": "android.view.View", "merge": None, "fragment": None, "requestFocus": None}


def view_type(tag):
    if tag in PLAIN:
        return PLAIN[tag]
    return tag if "." in tag else "android.widget." + tag


def ids(layout):
    """(id, type) of each view of the layout that has an id, in the layout's order."""
    out = {}
    for el in ET.parse(layout).iter():
        vid = el.get(ANDROID + "id", "")
        m = re.match(r"@\+?id/(\w+)$", vid)
        if not m:
            continue
        tag = el.get("class") if el.tag == "view" else el.tag
        typ = view_type(tag)
        if typ and m.group(1) not in out:
            out[m.group(1)] = typ
    return out


def write(path, pkg, r_pkg, views, on_view):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    lines = ["@file:Suppress(\"UNCHECKED_CAST\", \"USELESS_CAST\")", f"package {pkg}", "",
             f"import {r_pkg}.R", ""]
    for name, typ in views.items():
        if on_view:
            lines.append(f"val android.view.View.{name}: {typ} get() = findViewById<{typ}>(R.id.{name}) as {typ}")
            continue
        lines.append(f"val android.app.Activity.{name}: {typ} get() = findViewById<{typ}>(R.id.{name}) as {typ}")
        lines.append(f"val android.app.Dialog.{name}: {typ} get() = findViewById<{typ}>(R.id.{name}) as {typ}")
        lines.append(f"val androidx.fragment.app.Fragment.{name}: {typ} "
                     f"get() = view?.findViewById<{typ}>(R.id.{name}) as {typ}")
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main(src, res, out, r_pkg):
    wanted = set()
    for root, _, files in os.walk(src):
        for f in files:
            if f.endswith(".kt"):
                text = open(os.path.join(root, f), encoding="utf-8", errors="ignore").read()
                wanted.update(re.findall(r"^import\s+kotlinx\.android\.synthetic\.main\.(\w+(?:\.view)?)", text, re.M))
    for w in sorted(wanted):
        layout, on_view = (w[:-5], True) if w.endswith(".view") else (w, False)
        path = os.path.join(res, "layout", layout + ".xml")
        if not os.path.exists(path):
            sys.exit(f"synthetic_views: no layout {path}")
        pkg = "kotlinx.android.synthetic.main." + w
        write(os.path.join(out, *pkg.split("."), "views.kt"), pkg, r_pkg, ids(path), on_view)


if __name__ == "__main__":
    main(*sys.argv[1:5])
