/*
 * SeekBar counterpart of MainThreadProgressBar: when constructed off the main thread, it applies
 * the same reflective UI-thread-id fix through the shared companion method.
 */
package com.bytedance.ep.supvideoview.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.widget.SeekBar

class MainThreadSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SeekBar(context, attrs, defStyleAttr) {

    init {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainThreadProgressBar.fixUiThreadId(this)
        }
    }
}
