/*
 * Extends BaseConfig<Boolean> directly, keeps experiment locking off, and lets a supported proxy
 * result replace its true default.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * bool类型，enable=true，defalut_value=true
 */
class BoolExperimentTrueOnTrueDefault: BaseConfig<Boolean>() {
    override fun getDefaultValue(): Boolean {
        // The cast expects a non-null Boolean; any other proxy result throws instead of falling
        // back to true.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3844)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return true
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
