/*
 * Boolean experiment setting built on BoolBaseConfig: default false, not enabled on launch, not
 * locked; only the default value goes through the proxy at runtime.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BoolExperimentFalseOnFalse : BoolBaseConfig() {
    override fun getDefaultValue(): Boolean {
        // A supported proxy result replaces the false fallback; a null or non-Boolean result makes
        // the cast throw.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3843)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return false
    }

    override fun isEnabledOnLaunch(): Boolean {
        return false
    }

    override fun isExperimentLocked(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
