/*
 * Boolean experiment setting on BoolBaseConfig with a false default that is enabled on launch and
 * not locked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BoolExperimentFalseOnTrue : BoolBaseConfig() {
    override fun getDefaultValue(): Boolean {
        // The fallback false is returned only when the proxy does not report the call as
        // supported.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3845)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return false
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
