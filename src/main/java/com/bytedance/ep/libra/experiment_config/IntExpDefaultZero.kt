/*
 * Integer setting like IntExpDefaultMinusOne but with a default of 0; the launch and locked flags
 * both return false.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.DefaultIntConfig

class IntExpDefaultZero : DefaultIntConfig() {
    override fun getDefaultValue(): Int = 0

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
