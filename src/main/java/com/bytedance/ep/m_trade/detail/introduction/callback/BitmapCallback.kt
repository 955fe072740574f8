/*
 * Single-method callback through which a Bitmap is handed to its implementer.
 */
package com.bytedance.ep.m_trade.detail.introduction.callback

import android.graphics.Bitmap

interface BitmapCallback {
    fun onBitmapReady(bmp: Bitmap)
}
