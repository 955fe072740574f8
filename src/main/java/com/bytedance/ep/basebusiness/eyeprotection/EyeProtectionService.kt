/*
 * Answers IEyeProtectionService with EyeProtectionManager's stored activation flag, or with the
 * proxy's result when PatchProxy.proxy reports isSupported. It reads only the flag, not the
 * feature switch.
 */
package com.bytedance.ep.basebusiness.eyeprotection

import com.bytedance.ep.uikit.service.IEyeProtectionService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class EyeProtectionService : IEyeProtectionService {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun isEeyProtectionModeActive(): Boolean {
        val result = PatchProxy.proxy(
            emptyArray(),
            this,
            changeQuickRedirect,
            false,
            756
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return EyeProtectionManager.isEyeProtectionActivated()
    }
}
