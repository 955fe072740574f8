/*
 * Names each supported tag kind and holds its lowercase tag string.
 */
package com.edu.ev.latex.android.span.tag

enum class HtmlTag(val tag: String) {
    DIV("div"),
    SOUT("sout"),
    ULINE("uline"),
    SUP("sup"),
    SUB("sub"),
    IMG("img"),
    TEX("tex"),
    VIDEO("video"),
    AUDIO("audio"),
    UPOINT("upoint"),

    EmphasisDot("emp"),
    UULINE("uuline"),
    DOTLINE("dotline"),
    DASHLINE("dashline"),
    NEWULINE("u");
}
