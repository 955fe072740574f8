/*
 * Acts as a factory function yielding a fresh empty Rect per call.
 */
package com.evsaria.android.uikit.widget

import android.graphics.Rect

internal object RectProvider : (() -> Rect) {
    override fun invoke(): Rect {
        return Rect()
    }
}
