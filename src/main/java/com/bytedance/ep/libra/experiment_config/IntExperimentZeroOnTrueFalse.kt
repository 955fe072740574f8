/*
 * Integer experiment setting on DefaultIntConfig with default 0, enabled on launch and unlocked.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.DefaultIntConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class IntExperimentZeroOnTrueFalse : DefaultIntConfig() {

    override fun getDefaultValue(): Int {
        // Differs from IntExperimentZeroOnTrueTrue only in the locking flag and the proxy number;
        // a supported result replaces 0.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3838)
        if (result.isSupported) {
            return (result.result as Int)
        }
        return 0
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
