/*
 * Setting typed as TopVideoConfig whose getValue returns a new TopVideoConfig with all three flags
 * false; it is enabled on launch and not locked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig

class TopVideoExperiment : BaseConfig<TopVideoConfig>() {
    override fun getValue(): TopVideoConfig {
        return TopVideoConfig()
    }

    /**
     * 下面两个属性尽量保持写死
     */
    override fun isEnabledOnLaunch(): Boolean {
        return true  // 是否需要实验
    }

    override fun isExperimentLocked(): Boolean {
        return false  // 是否是固定锁
    }
}
