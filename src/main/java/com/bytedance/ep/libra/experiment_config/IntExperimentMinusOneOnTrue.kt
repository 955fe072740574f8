/*
 * Integer experiment setting on DefaultIntConfig whose fallback is -1, enabled on launch and not
 * locked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.DefaultIntConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class IntExperimentMinusOneOnTrue : DefaultIntConfig() {

    override fun getDefaultValue(): Int {
        // A supported proxy result must be a non-null Int or the cast throws; when the call is
        // unsupported, -1 is returned.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3840)
        if (result.isSupported) {
            return (result.result as Int)
        }
        return -1
    }

    override fun isEnabledOnLaunch(): Boolean {
        return true
    }

    override fun isExperimentLocked(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
