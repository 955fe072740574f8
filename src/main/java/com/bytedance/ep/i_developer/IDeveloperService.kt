/*
 * Developer tooling service: general init, feedbacker setup with the Application, and a switch and
 * query for ET log upload.
 */
package com.bytedance.ep.i_developer

import android.app.Application
import com.bytedance.news.common.service.manager.IService

interface IDeveloperService: IService {

    fun init()

    fun initFeedbacker(application: Application)

    fun handleETLogUpLoad(isUpload: Boolean)

    fun getETEnable(): Boolean
}
