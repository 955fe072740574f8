/*
 * Function object that closes a StandardAlertDialog and then runs an optional confirm callback.
 */
package com.bytedance.ep.m_video_lesson.utils

import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PipConfirmAction(
    private val dialog: StandardAlertDialog,
    private val confirm: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20952).isSupported) {
            return
        }
        // dismissAllowingStateLoss does not throw if the host's state is already saved, and the
        // dialog is closed before confirm runs.
        dialog.dismissAllowingStateLoss()
        confirm?.invoke()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
