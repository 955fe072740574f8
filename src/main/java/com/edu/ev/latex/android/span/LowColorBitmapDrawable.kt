/*
 * A ScaledBitmapDrawable on an ARGB_4444 bitmap whose empty eraseBitmap skips the placeholder fill
 * done at construction.
 */
package com.edu.ev.latex.android.span

import android.content.res.Resources
import android.graphics.Bitmap

class LowColorBitmapDrawable(resources: Resources, width: Float, height: Float, baseline: Int) : ScaledBitmapDrawable(
    resources, width.toInt(), height.toInt(), baseline, Bitmap.Config.ARGB_4444
) {
    override fun eraseBitmap() {

    }
}
