/*
 * Extends BaseConfig<Boolean> directly rather than BoolBaseConfig and keeps experiment locking
 * off; a supported proxy result can still replace its default.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * bool类型，enable=true，defalut_value=false
 */
class BoolExperimentFalseOnTrueDefault: BaseConfig<Boolean>() {
    override fun getDefaultValue(): Boolean {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3839)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return false
    }

    override fun isEnabledOnLaunch(): Boolean {
        return true
    }

    override fun isExperimentLocked(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
