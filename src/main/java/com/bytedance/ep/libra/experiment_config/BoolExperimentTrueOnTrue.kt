/*
 * Boolean experiment setting on BoolBaseConfig with default true, enabled on launch, and
 * experiment locking off.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BoolExperimentTrueOnTrue : BoolBaseConfig() {
    override fun getDefaultValue(): Boolean {
        // No value is cached: the proxy is asked on each call, and true is returned only when it
        // declines.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3832)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return true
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
