/*
 * Stores one IPlatform and forwards showDialog to it. registryPlatform must run first, because
 * with no platform stored, showDialog does nothing.
 */
package com.bytedance.ep.i_im

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PlatformGivingImpl : IPlatformGiving {
    /**
     * Only the latest registration is kept; a second registryPlatform call replaces the first.
     */
    var myIPlatform: IPlatform? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun registryPlatform(platform: IPlatform) {
        // Each method here returns early, doing nothing, when the proxy reports the call as
        // supported.
        if (PatchProxy.proxy(arrayOf(platform), this, changeQuickRedirect, false, 3384).isSupported) return
        myIPlatform = platform
    }

    override fun showDialog(userId: Long, targetId: Long) {
        if (PatchProxy.proxy(arrayOf(userId, targetId), this, changeQuickRedirect, false, 3385).isSupported) return
        myIPlatform?.tryShowNewUserDialog(userId, targetId)
    }
}
