/*
 * Setting typed as TeacherDouYinInfoConfig whose expression-bodied getValue creates a new default
 * instance on each call; launch and locked flags are both false.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig

class TeacherDouYinInfoExperiment : BaseConfig<TeacherDouYinInfoConfig>() {
    override fun getValue() = TeacherDouYinInfoConfig()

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
