/*
 * Static entry point that looks up the IPlatformGiving service and asks it to show the dialog,
 * unless the hotfix proxy handles the call first.
 */
package com.bytedance.ep.i_im

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PlatformGivingHelper {
    fun showPlatformDialog(userId: Long, targetId: Long) {
        // The looked-up service must be a PlatformGivingImpl, since the result is cast to that
        // class before showDialog is called.
        if (PatchProxy.proxy(arrayOf(userId, targetId), this, changeQuickRedirect, false, 3386).isSupported) return
        (com.bytedance.news.common.service.manager.ServiceManager.getService(IPlatformGiving::class.java) as PlatformGivingImpl).showDialog(userId, targetId)
    }
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
}
