/*
 * Boolean setting returning true, enabled on launch and not locked; it mirrors BoolExpDefaultFalse
 * with the opposite value.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig

class BoolExpDefaultTrue : BoolBaseConfig() {

    override fun getValue() = true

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
