/*
 * A SeekBar that, when constructed off the main looper's thread, passes itself to the
 * MainThreadProgressBar companion helper to set its UI thread id to the main thread's.
 */
package com.evsaria.android.supvideoview.widget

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
