/*
 * Experiment setting typed as BaseConfig<ServiceConfig>, enabled on launch and unlocked, whose
 * default is a fresh ServiceConfig with both flags false.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ServiceConfigExperiment : BaseConfig<ServiceConfig>() {
    override fun getDefaultValue(): ServiceConfig {
        // A supported proxy result must be a non-null ServiceConfig; otherwise a new default
        // object is built on each call.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3835)
        if (result.isSupported) {
            return result.result as ServiceConfig
        }
        return ServiceConfig()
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
