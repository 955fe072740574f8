/*
 * Handles the two buttons of a ClassroomRateDialog shown over a live classroom fragment. Confirm
 * closes the dialog and hands over to the fragment's rating-publish step; cancel finishes the
 * dialog's activity.
 */
package com.bytedance.ep.m_classroom.scene.live

import com.bytedance.ep.m_classroom.rate.ClassroomRateDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class RateDialogListener(private val dialog: ClassroomRateDialog, private val fragment: ClassroomLiveFragment) :
    ClassroomRateDialog.RateClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onConfirm() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9134).isSupported) {
            return
        }
        // dismissAllowingStateLoss lets the dismissal go through even after the host has saved its
        // state, instead of throwing.
        dialog.dismissAllowingStateLoss()
        fragment.jump2RatingPublish()
    }

    override fun onCancel() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 9135).isSupported) {
            return
        }
        dialog.activity?.finish()
    }
}
