// Stand-in for the formula renderer's flags (see LatexRenderer): the font set and the style a
// formula is drawn in.
package com.edu.ev.latex.common

import android.graphics.Typeface

object RenderFlags {
    private const val VERIFIED_FONT = 1
    private const val DEFAULT_FONT = 2
    private const val PRIMARY_MODE = 4
    private const val SECONDARY_MODE = 8

    fun verifiedFontFlag() = VERIFIED_FONT

    fun defaultFontFlag() = DEFAULT_FONT

    /** Bold. */
    fun primaryModeFlag() = PRIMARY_MODE

    /** Italic. */
    fun secondaryModeFlag() = SECONDARY_MODE

    internal fun family(flags: Int): Typeface =
        if (flags and VERIFIED_FONT != 0) Typeface.SERIF else Typeface.DEFAULT

    internal fun style(flags: Int): Int =
        (if (flags and PRIMARY_MODE != 0) Typeface.BOLD else 0) or
            (if (flags and SECONDARY_MODE != 0) Typeface.ITALIC else 0)
}
