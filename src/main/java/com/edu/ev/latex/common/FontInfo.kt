/*
 * Holds a font's path and table size, and loads the font face lazily from the path plus ".ttf" on
 * first access.
 */
package com.edu.ev.latex.common

import com.edu.ev.latex.common.platform.font.FontFace

internal open class FontInfo(
    size: Int,
    private val path: String,
    pt: Double,
    sx: Double,
    sy: Double,
    hyphenChar: Char
) {
    /**
     * A size of zero falls back to 256, so passing 0 gives a 256-entry table.
     */
    private val size = if (size == 0) 256 else size

    init {
        val metrics: Array<DoubleArray?> = Array(this.size) { null }
    }

    protected fun getPath() = path
    private val font by lazy {
        FontFace(getPath() + ".ttf")
    }

    internal fun applyMetrics(
        fontCm: FontInfo,
        fontCmex: FontInfo,
        fontRm: FontInfo,
        fontIt: FontInfo,
        fontTt: FontInfo
    ) {

    }


    override fun toString() = "FontInfo: $path"

    companion object
}
