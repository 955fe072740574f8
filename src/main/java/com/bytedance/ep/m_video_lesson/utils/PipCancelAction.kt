/*
 * Wraps an optional cancel callback as a () -> Unit function object; with a null callback,
 * invoking it does nothing.
 */
package com.bytedance.ep.m_video_lesson.utils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PipCancelAction(
    private val cancel: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        // A supported redirect replaces the call and the wrapped callback is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20953).isSupported) {
            return
        }
        cancel?.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
