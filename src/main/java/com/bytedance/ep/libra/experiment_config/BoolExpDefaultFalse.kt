/*
 * Boolean experiment setting that returns false as its value, reports itself enabled on launch and
 * is not experiment-locked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig

class BoolExpDefaultFalse : BoolBaseConfig() {
    override fun getValue() = false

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
