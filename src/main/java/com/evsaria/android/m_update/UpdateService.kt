/*
 * Exposes the update module as a singleton. init must receive a non-null config and passes it to
 * UpdateManager.init, while the other calls reach the manager through a nullable getInstance() and
 * do nothing when it is null.
 */
package com.evsaria.android.m_update

import android.content.Context

import com.evsaria.android.i_update.IUpdateService
import com.evsaria.android.i_update.UpdateConfig

object UpdateService : IUpdateService {

    @JvmStatic
    fun getInst(): UpdateService {
        return this
    }

    override fun init(context: Context, updateServiceDepend: UpdateConfig?) {
        if (updateServiceDepend == null) {
            throw IllegalArgumentException("UpdateServiceDepend is null")
        }

        UpdateManager.init(context, updateServiceDepend)
    }

    override fun checkUpdateByAutomatic(context: Context) {
        UpdateManager.getInstance()?.bindContext(context)
        UpdateManager.getInstance()?.checkUpdate()
    }


    override fun exit() {
        UpdateManager.getInstance()?.exit()
    }

    override fun isVersionOut(): Boolean {
        // A missing manager or missing update info yields false.
        return UpdateManager.getInstance()?.getUpdateInfo()?.isVersionOut() ?: false
    }

}
