/*
 * Returns a new Paint with anti-aliasing and linear text flags on each invocation.
 */
package com.evsaria.android.uikit.widget

import android.graphics.Paint

internal object PaintProvider : (() -> Paint) {
    override fun invoke(): Paint {
        return Paint(Paint.ANTI_ALIAS_FLAG or Paint.LINEAR_TEXT_FLAG)
    }
}
