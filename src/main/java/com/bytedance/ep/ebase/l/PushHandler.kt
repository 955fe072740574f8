/*
 * Gates push setup on the privacy consent held by PrivacyHelper: isReady reports whether consent
 * is confirmed, and onInit opens the privacy dialog for the given context and target schema.
 */
package com.bytedance.ep.ebase.l

import android.content.Context
import com.bytedance.ep.ebase.privacy.PrivacyHelper
import com.bytedance.ep.i_push.PushInitCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class PushHandler : PushInitCallback {
    companion object {
        var changeRedirect: ChangeQuickRedirect? = null
    }

    override fun isReady(): Boolean {
        // When the proxy reports the call as supported, it supplies the answer itself as
        // proxy.result.
        val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 3105)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return PrivacyHelper.isPrivacyConfirmed
    }

    override fun onInit(context: Context, targetSchema: String) {
        if (PatchProxy.proxy(arrayOf(context, targetSchema), this, changeRedirect, false, 3104).isSupported) {
            return
        }
        PrivacyHelper.openPrivacyDialog(context, targetSchema, false)
    }
}
