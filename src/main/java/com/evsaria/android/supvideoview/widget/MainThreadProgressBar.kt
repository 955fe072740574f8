/*
 * A ProgressBar that, when constructed on a thread other than the main looper's, uses reflection
 * to set the private mUiThreadId field to the main thread's id. The companion helper is also used
 * by MainThreadSeekBar, and any reflection failure is only logged as a warning.
 */
package com.evsaria.android.supvideoview.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.ProgressBar

class MainThreadProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ProgressBar(context, attrs, defStyleAttr) {
    companion object ProgressBarCompanion {
        @SuppressLint("PrivateApi")
        fun fixUiThreadId(progressBar: ProgressBar) {
            val TAG = progressBar::class.java.simpleName
            try {
                val field = ProgressBar::class.java.getDeclaredField("mUiThreadId")
                field.isAccessible = true

                field.set(progressBar, Looper.getMainLooper().thread.id)
            } catch (e: Exception) {
                Log.w(TAG, "change mUiThreadId failed", e)
            }

        }
    }

    init {
        // Main-thread construction skips the reflection.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ProgressBarCompanion.fixUiThreadId(this)
        }
    }

}
