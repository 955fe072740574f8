/*
 * Reports a formula image load, either a possibly null bitmap or a possibly null error.
 */
package com.edu.ev.latex.android.formula

import android.graphics.Bitmap

interface ImageCallback {
    /**
     * 加载成功
     */
    fun onSuccess(bitmap: Bitmap?)

    /**
     * 加载失败
     */
    fun onError(throwable: Throwable?)
}
