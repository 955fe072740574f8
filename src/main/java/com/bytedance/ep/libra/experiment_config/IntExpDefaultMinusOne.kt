/*
 * Integer setting that supplies -1 through getDefaultValue instead of overriding getValue, with
 * the launch and locked flags both false.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.DefaultIntConfig

class IntExpDefaultMinusOne : DefaultIntConfig() {
    override fun getDefaultValue(): Int  = -1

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
