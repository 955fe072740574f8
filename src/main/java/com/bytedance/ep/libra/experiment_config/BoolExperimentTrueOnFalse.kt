/*
 * Boolean experiment setting on BoolBaseConfig whose default is true, while launch enablement and
 * locking are both off.
 */
package com.bytedance.ep.libra.experiment_config

import com.bytedance.dataplatform.BoolBaseConfig
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class BoolExperimentTrueOnFalse : BoolBaseConfig() {
    override fun getDefaultValue(): Boolean {
        // When the proxy reports support, its Boolean result wins even if it is false; otherwise
        // the built-in true is used.
        val result = PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 3833)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return true
    }

    override fun isEnabledOnLaunch(): Boolean {
        return false
    }

    override fun isExperimentLocked(): Boolean {
        return false
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
