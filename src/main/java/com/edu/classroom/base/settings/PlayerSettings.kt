package com.edu.classroom.base.settings

import org.json.JSONException
import org.json.JSONObject

class PlayerSettings {
    var videoHttpsEnable: Boolean = true // 是否启用 https 链接，默认开启
        private set
    var classVideoResolutionDowngrade: Boolean = true // 开启分辨率自动降级，默认开启
        private set
    var dashEnable: Boolean = false // 是否启用 dash，默认关闭
        private set
    var antiHijacking: Boolean = true // 防劫持，默认开启
        private set

    var dnsCache: Int = 1 // DNS 缓存模式，默认 1
        private set
    var mainDns: Int = 2
        private set
    var backupDns: Int = 0
        private set
    var resolutionLevel = 0  // 分辨率控制的 level 值
        private set

    var openLog: Boolean = false
        private set

    /**
     * Missing keys keep the defaults given here. Malformed JSON is logged, and fields set before
     * the failure keep their new values.
     */
    fun parse(json: String): PlayerSettings {
        try {
            val obj = JSONObject(json)
            videoHttpsEnable = obj.optBoolean("video_https_enable", true)
            classVideoResolutionDowngrade = obj.optBoolean("class_video_resolution_downgrade", true)
            dashEnable = obj.optBoolean("dash_enable", false)
            // The key is "ttPlayer_anti_hijacking", not "anti_hijacking". The default is true when
            // it is absent.
            antiHijacking = obj.optBoolean("ttPlayer_anti_hijacking", true)

            dnsCache = obj.optInt("ttPlayer_dns_cache", 1)
            mainDns = obj.optInt("ttPlayer_main_dns", 2)
            backupDns = obj.optInt("ttPlayer_backup_dns", 0)

            resolutionLevel = obj.optInt("ttPlayer_resolution_level", 0)
            openLog = obj.optBoolean("open_log", false)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Returns the same instance, so calls can be chained after construction.
        return this
    }
}
