/*
 * Boolean setting returning true with both the launch and locked flags false, so it differs from
 * BoolExpDefaultTrue only in isEnabledOnLaunch.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig

class BoolExpDefaultTrueNoLaunch : BoolBaseConfig() {
    override fun getValue(): Boolean {
        return true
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
