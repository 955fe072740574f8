/*
 * Setting typed as TargetUserDisplayConfig; getValue builds a fresh default-constructed instance
 * on each call, and both the launch and locked flags return false.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig

class TargetUserDisplayExperiment : BaseConfig<TargetUserDisplayConfig>() {
    override fun getValue(): TargetUserDisplayConfig {
        return TargetUserDisplayConfig()
    }

    /**
     * 下面两个属性尽量保持写死
     */
    override fun isEnabledOnLaunch(): Boolean {
        return false  // 是否需要实验
    }

    override fun isExperimentLocked(): Boolean {
        return false  // 是否是固定锁
    }
}
