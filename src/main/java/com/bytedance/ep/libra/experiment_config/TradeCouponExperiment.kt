/*
 * Setting typed as TradeCouponConfig that returns a new default-constructed instance from getValue
 * on each call, reports itself enabled on launch, and is not locked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig

class TradeCouponExperiment : BaseConfig<TradeCouponConfig>() {
    override fun getValue(): TradeCouponConfig {
        return TradeCouponConfig()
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
