/*
 * Integer experiment setting on DefaultIntConfig with default 0 and enabled on launch; it is the
 * only class here whose isExperimentLocked returns true.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.DefaultIntConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class IntExperimentZeroOnTrueTrue : DefaultIntConfig() {

    override fun getDefaultValue(): Int {
        // When the proxy reports support, its Int result overrides the 0 fallback; a null result
        // makes the cast throw.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3834)
        if (result.isSupported) {
            return (result.result as Int)
        }
        return 0
    }

    override fun isEnabledOnLaunch(): Boolean {
        return true
    }

    override fun isExperimentLocked(): Boolean {
        return true
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
