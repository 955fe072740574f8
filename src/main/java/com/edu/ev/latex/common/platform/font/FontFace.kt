/*
 * Wraps an Android Typeface together with a source path and a style number. A face can be built
 * from an asset file, which needs LatexConfiguration.context to be set, from a family name, or by
 * restyling an existing face. withStyle derives a new face that keeps the path and style number,
 * and isSameFont compares all three fields.
 */
package com.edu.ev.latex.common.platform.font

import android.graphics.Typeface
import android.util.Log
import com.edu.ev.latex.common.platform.LatexConfiguration

class FontFace {
    /**
     * TextRenderer uses this value as the text size, and the name-based constructor stores its
     * depth argument here.
     */
    var style: Int = 1
        private set
    private var path: String = ""
    var typeface: Typeface? = null
        private set

    constructor(path: String) {
        this.path = path
        this.typeface = Typeface.createFromAsset(LatexConfiguration.context.assets, path)
        Log.d("Font", path)
    }

    private constructor(path: String, typeface: Typeface, style: Int) {
        this.path = path
        this.typeface = typeface
        this.style = style
    }

    /**
     * With style 0, "Serif" and "SansSerif" map to the system families; any other case creates the
     * typeface by name with the mapped style.
     */
    constructor(name: String, fontStyle: Int, depth: Int) {
        if (fontStyle == 0) {
            if (name == "Serif") {
                this.typeface = Typeface.SERIF
            } else if (name == "SansSerif") {
                this.typeface = Typeface.SANS_SERIF
            }
        }
        if (this.typeface == null) {
            this.typeface = Typeface.create(name, getTypefaceStyle(fontStyle))
        }
        this.path = name
        this.style = depth
    }

    fun withStyle(type: Int): FontFace {
        return FontFace(path, Typeface.create(typeface, getTypefaceStyle(type)), style)
    }

    fun isSameFont(f: FontFace): Boolean {
        return path == f.path && typeface == f.typeface && style == f.style
    }

    /**
     * Maps 1, 2 and 3 to themselves and any other value to 0, which is normal style.
     */
    private fun getTypefaceStyle(i: Int): Int {
        if (i != 1) {
            if (i != 2) {
                return if (i != 3) 0 else 3
            }
            return 2
        }
        return 1
    }
}
