/*
 * Singleton facade for IUpdateService that forwards to UpdateManager. init hands over the context
 * and dependencies. The other calls look up UpdateManager.getInstance(), and a null instance turns
 * them into no-ops or a false result. getInst returns the object itself for Java callers.
 */
package com.bytedance.ep.m_update

import android.content.Context
import com.bytedance.ep.i_update.IUpdateService
import com.bytedance.ep.i_update.UpdateDependencies
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

public object UpdateService : IUpdateService {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    public fun getInst(): UpdateService =
            UpdateService

    override fun init(context: Context, updateServiceDepend: UpdateDependencies) {
        if (PatchProxy.proxy(arrayOf(context, updateServiceDepend), this, changeQuickRedirect, false, 17263).isSupported) {
            return
        }
        if (updateServiceDepend == null) {
            throw IllegalArgumentException("UpdateServiceDepend is null")
        }
        UpdateManager.init(context, updateServiceDepend)
    }

    override fun isVersionOut(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17265)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // False when there is no manager instance or no info provider. Otherwise the provider's
        // hasValidRealVersion decides.
        return UpdateManager.getInstance()?.getUpdateInfoProvider()?.hasValidRealVersion() ?: false
    }

    override fun checkUpdateByAutomatic(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 17264).isSupported) {
            return
        }
        // The hint check runs before the result is posted. Each step does its own getInstance
        // lookup, so a null instance skips each call on its own.
        UpdateManager.getInstance()?.checkAndShowHint(context)
        UpdateManager.getInstance()?.postCheckResult()
    }

    override fun exit() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17262).isSupported) {
            return
        }
        // Cancels the manager's pending tasks. Nothing happens if the manager instance is null.
        UpdateManager.getInstance()?.cancelTasks()
    }
}
