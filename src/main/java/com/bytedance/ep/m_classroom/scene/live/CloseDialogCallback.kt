/*
 * Singleton dialog callback that finishes the activity hosting the given AlertDialogFragment and
 * does nothing when the fragment has no activity.
 */
package com.bytedance.ep.m_classroom.scene.live

import com.bytedance.ep.m_classroom.dialog.AlertDialogFragment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object CloseDialogCallback : Function1<AlertDialogFragment, Unit> {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun invoke(fragment: AlertDialogFragment) {
        if (PatchProxy.proxy(arrayOf<Any>(fragment), this, changeQuickRedirect, false, 9128).isSupported) {
            return
        }
        fragment.activity?.finish()
    }
}
