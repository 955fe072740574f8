/*
 * Update contract: init with dependencies, version-out check, automatic update check and exit.
 */
package com.bytedance.ep.i_update

import android.content.Context
import com.bytedance.news.common.service.manager.IService

interface IUpdateService : IService {
    fun init(ctx: Context, param: UpdateDependencies)
    fun isVersionOut(): Boolean
    fun exit()
    fun checkUpdateByAutomatic(ctx: Context)
}
