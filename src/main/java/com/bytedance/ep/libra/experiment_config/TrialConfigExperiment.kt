/*
 * Experiment setting typed as BaseConfig<TrialConfig>, enabled on launch and unlocked; without a
 * supported proxy result it returns a new all-false TrialConfig.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TrialConfigExperiment : BaseConfig<TrialConfig>() {

    override fun getDefaultValue(): TrialConfig {
        // The cast requires the proxy's result to be a non-null TrialConfig; otherwise it throws
        // rather than using the fallback.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3836)
        if (result.isSupported) {
            return result.result as TrialConfig
        }
        return TrialConfig()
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
