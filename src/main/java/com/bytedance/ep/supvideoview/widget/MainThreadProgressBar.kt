/*
 * Lets a ProgressBar be built on a worker thread by using reflection to set its private
 * mUiThreadId field to the main thread's id, so the bar treats the main thread as its UI thread.
 * MainThreadSeekBar also calls the companion's fixUiThreadId. If the field cannot be found or set,
 * a warning is logged and the bar is left as it was.
 */
package com.bytedance.ep.supvideoview.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.widget.ProgressBar
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxy

/**
 * 在子线程创建时，将 mUiThreadId 修正为主线程的 id
 */
class MainThreadProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ProgressBar(context, attrs, defStyleAttr) {

    init {
        // The fix is applied only when constructing off the main thread; construction on the main
        // thread leaves the field untouched.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            fixUiThreadId(this)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        fun fixUiThreadId(bar: ProgressBar) {
            if (PatchProxy.proxy(arrayOf(bar), this, changeQuickRedirect, false, 7927).isSupported) {
                return
            }

            val TAG = bar.javaClass.simpleName
            try {
                val field = ProgressBar::class.java.getDeclaredField("mUiThreadId")
                field.isAccessible = true
                // The id is taken from the main Looper's thread, so the result is the same
                // whichever thread calls this.
                field.set(bar, Looper.getMainLooper().thread.id)
            } catch (e: Exception) {
                Log.w(TAG, "change mUiThreadId failed", e)
            }
        }
    }
}
