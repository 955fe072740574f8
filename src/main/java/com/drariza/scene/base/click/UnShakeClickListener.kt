/*
 * Wraps another click listener and drops clicks that arrive before a delayed task on the main
 * thread re-enables it.
 */
package com.drariza.scene.base.click

import android.view.View
import com.drariza.scene.base.utils.MainThreadDispatcher

class UnShakeClickListener(
    private val intervalMillis: Long = 500L,
    private val realObj: View.OnClickListener,
) : View.OnClickListener {
    private var enabled: Boolean = true
    private val resetAction: () -> Unit = { enabled = true }

    override fun onClick(v: View?) {
        v ?: return
        if (!enabled) return
        enabled = false
        // Posted before delegating, so the reset is scheduled even if realObj throws.
        MainThreadDispatcher.postDelayed(javaClass.simpleName, intervalMillis, resetAction)
        realObj.onClick(v)
    }
}
