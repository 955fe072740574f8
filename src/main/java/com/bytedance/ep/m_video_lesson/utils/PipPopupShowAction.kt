/*
 * Function object given to the alert as its show action; each call logs one
 * pip_permission_popup_show event unless a PatchProxy redirect handles it.
 */
package com.bytedance.ep.m_video_lesson.utils

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PipPopupShowAction : () -> Unit {
    override fun invoke() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 20951).isSupported) {
            return
        }
        LogEvent.EventBuilder
            .obtain("pip_permission_popup_show")
            .flush()
    }

    /**
     * Redirect checked by invoke before it logs.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
