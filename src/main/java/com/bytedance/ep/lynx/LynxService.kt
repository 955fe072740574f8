/*
 * Implements ILynxService by handing a dev-tool command string to SelectableList.instance and
 * returning its Boolean result, unless PatchProxy reports it handles the call, in which case the
 * proxy's Boolean is returned instead.
 */
package com.bytedance.ep.lynx

import com.bytedance.ep.i_lynx.ILynxService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.kit.nglynx.devtool.SelectableList

class LynxService : ILynxService {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun triggerLynxDevTool(command: String): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(command), this, changeQuickRedirect, false, 5575)
        if (result.isSupported) {
            return result.result as Boolean
        }

        return SelectableList.instance.triggerDevTool(command)
    }
}
