/*
 * Supplies upload settings: fixed option and limit objects created once per provider, an async
 * flag that follows current network availability, and a query string of common request parameters.
 * getFilePath reads the current account on each call, so the uid part appears or disappears as the
 * user logs in or out.
 */
package com.bytedance.ep.ebase.upload

import com.bytedance.common.utility.NetworkUtils
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_upload.UploadLimits
import com.bytedance.ep.i_upload.UploadOptions
import com.bytedance.ep.i_upload.UploadRequest2
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.common.applog.TeaAgent

class UploadConfigProvider : UploadRequest2 {

    /**
     * 默认使用[DefaultUploadConfig]
     */
    private val uploadConfig: UploadOptions = DefaultUploadConfig()
    /**
     * Created once per provider and returned by getLimits on every call, as uploadConfig is by
     * getOptions.
     */
    private val chunkConfig: UploadLimits = VideoUploadConfig()

    override fun getOptions(): UploadOptions {
        return uploadConfig
    }

    override fun getLimits(): UploadLimits {
        return chunkConfig
    }

    override fun isAsync(): Boolean {
        // Evaluated on every call, so the answer can change between uploads.
        return NetworkUtils.isNetworkAvailable(ContextSupplier.applicationContext)
    }

    // 拼接上传请求的公共参数，未登录时不带uid
    override fun getFilePath(): String {
        // Stays 0 when the account service or the current user is missing. Zero or negative ids
        // are left out of the string below.
        var userId = 0L
        val accountService = ServiceManager.getService(IAccountService::class.java)
        val user = accountService?.getCurUser()
        if (accountService != null && user != null) {
            userId = user.getUserId()
        }

        // The parameter order is fixed: appid, did, optional uid, updateVersion, region, channel.
        // With no user this gives "appid=1&did=2&updateVersion=3&region=CN&channel=x". Values are
        // inserted without URL encoding.
        var params = "appid=${AppConfig.getAppId()}&did=${TeaAgent.getServerDeviceId()}"
        params = if (userId > 0) {
            "$params&uid=$userId"
        } else {
            params
        }
        params = "$params&updateVersion=${AppConfig.getUpdateVersionCode()}&region=CN"
        return "$params&channel=${AppConfig.getChannel()}"
    }

    /**
     * 默认上传配置
     */
    class DefaultUploadConfig : UploadOptions {
        override fun isCompressed(): Boolean = true
        override fun getQuality(): Int = 1
        override fun getMaxRetries(): Int = 1
    }

    /**
     * 单文件大小、视频分辨率(视频文件)的限制
     */
    class VideoUploadConfig : UploadLimits {
        override fun isCropEnabled(): Boolean = true
        override fun getMaxQuality(): Int = 1
        /**
         * 512 * 1024 gives 524288.
         */
        override fun getMaxWidth() = 512 * 1024
        override fun getMaxHeight() = 80
        override fun getFrameRate() = 1
    }
}
