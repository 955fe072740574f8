/*
 * Experiment setting typed as BaseConfig<VideoGuideConfig>, enabled on launch and unlocked, whose
 * fallback is a VideoGuideConfig with feed style 1 and video off.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class VideoGuideConfigExperiment : BaseConfig<VideoGuideConfig>() {

    override fun getDefaultValue(): VideoGuideConfig {
        // A supported proxy result must be a non-null VideoGuideConfig or the cast throws.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3842)
        if (result.isSupported) {
            return result.result as VideoGuideConfig
        }
        return VideoGuideConfig()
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
