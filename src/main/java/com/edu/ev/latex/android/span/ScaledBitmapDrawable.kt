/*
 * BitmapDrawable that creates its own blank bitmap of the given size and config, sets its bounds
 * to that size and fills it through eraseBitmap with the configured placeholder color.
 */
package com.edu.ev.latex.android.span

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.edu.ev.latex.common.platform.dipToPx

open class ScaledBitmapDrawable(
    resources: Resources,
    val width: Int,
    val height: Int,
    val baseline: Int = 0,
    config :Bitmap.Config = Bitmap.Config.ARGB_8888
) : BitmapDrawable(resources, Bitmap.createBitmap(width, height, config)) {

    /**
     * toInt truncates, so 12.9 by 3.2 gives a 12 by 3 bitmap; a zero size makes createBitmap
     * throw.
     */
    constructor(resources: Resources, width: Float, height: Float, baseline: Int = 0) : this(
        resources,
        width.toInt(),
        height.toInt(),
        baseline
    ) {
    }

    var ready = false
    /**
     * Read at construction, so LatexConfiguration.context must be set first.
     */
    var scale = dipToPx(LatexConfiguration.context, 4f)
    init {
        setBounds(0, 0, width, height)
        // eraseBitmap is open and runs during construction, before a subclass's own properties are
        // initialized.
        eraseBitmap()
    }

    open fun eraseBitmap() {
        bitmap.eraseColor(LatexConfiguration.placeholderColor)
    }
}
