/*
 * Generic BaseConfig typed as Boolean rather than BoolBaseConfig, whose value is true, enabled on
 * launch and not experiment-locked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig

class BoxedBoolExperiment : BaseConfig<Boolean>() {
    override fun getValue(): Boolean {
        return true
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
