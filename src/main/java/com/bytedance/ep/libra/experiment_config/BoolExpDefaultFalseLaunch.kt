/*
 * Boolean setting returning false with launch enabled; unlike its siblings it leaves
 * isExperimentLocked to the inherited BoolBaseConfig behaviour.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig

//-   需要默认关闭的冷启动实验  switch =false, can_launch=true
class BoolExpDefaultFalseLaunch : BoolBaseConfig() {
    override fun getValue(): Boolean {
        return false
    }

    override fun isEnabledOnLaunch(): Boolean {
        return true
    }
}
