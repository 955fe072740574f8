/*
 * Receives the result of a drawable load: an error or a ready drawable.
 */
package com.bytedance.ep.utils

import android.graphics.drawable.Drawable

interface ImageLoadCallback {
    fun onError(t: Throwable?)
    fun onDrawableReady(drawable: Drawable)
}
