/*
 * Wraps dismissing the given dialog, allowing state loss, as a no-argument callback.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog

class ExitScreenCastDismissAction(val dialog: StandardAlertDialog) : () -> Unit{
    override fun invoke() {
        dialog.dismissAllowingStateLoss()
    }
}
