/*
 * Boolean setting that returns false, with isEnabledOnLaunch and isExperimentLocked both false; it
 * differs from BoolExpDefaultFalse only in the launch flag.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig

class BoolExpDefaultFalseNoLaunch : BoolBaseConfig() {
    override fun getValue(): Boolean {
        return false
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
