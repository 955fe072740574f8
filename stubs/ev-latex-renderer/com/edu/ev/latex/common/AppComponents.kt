// Stand-in for the formula renderer's font registry (see LatexRenderer). Its members carry the
// names that the project's code calls: AppComponents.b.a() is the registry, each of its slots
// hands out its font with a(). The stand-in has one font, the system serif face.
package com.edu.ev.latex.common

import android.graphics.Typeface

class AppComponents private constructor() {
    class Font internal constructor() {
        val typeface: Typeface = Typeface.SERIF
    }

    class FontSlot internal constructor() {
        private val font by lazy { Font() }

        fun a(): Font = font
    }

    class Registry internal constructor() {
        private val slot = FontSlot()

        fun a() = slot
        fun b() = slot
        fun c() = slot
        fun d() = slot
        fun f() = slot
        fun g() = slot
        fun i() = slot
        fun s() = slot
        fun t() = slot
        fun w() = slot
    }

    private val registry = Registry()

    fun a(): Registry = registry

    companion object {
        val b = AppComponents()
    }
}
