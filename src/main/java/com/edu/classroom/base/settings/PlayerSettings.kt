/*
 * Holds player and network options for video playback and fills them from a JSON settings string
 * through parse. Until parse succeeds, each field keeps the default written beside it. Public
 * properties are read-only outside the class, and the private engine flags are reachable only
 * through the accessor functions. parse returns the same instance, so it can be chained after
 * construction.
 */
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

    // Engine options the player turns on only where the settings ask for them: 312 (with the
    // process-wide value 674), 313, and 17 with 33; a forced standard resolution.
    private var option312 = false
    private var option313 = false
    private var options17And33 = false
    private var standardResolution = false
    // The playback's engine: its decoder (option 18), network optimisation (400) and option 472.
    private var decoder = 0
    private var networkOptimized = false
    private var option472 = false

    fun enableOption312() = option312
    fun enableOption313() = option313
    fun enableOptions17And33() = options17And33
    fun forceStandardResolution() = standardResolution
    fun decoderType() = decoder
    fun optimizeNetwork() = networkOptimized
    fun isExtraOptionEnabled() = option472

    /** Auto resolution is the class video's resolution downgrade. */
    fun enableAutoResolution() = classVideoResolutionDowngrade

    /**
     * Every key is read with an opt call and its own default. A missing key therefore resets that
     * field rather than keeping an earlier parse's value: parse("{}") after
     * parse("{\"dash_enable\":true}") sets dashEnable back to false.
     */
    fun parse(json: String): PlayerSettings {
        try {
            // Only this constructor can throw JSONException here, because the opt reads never
            // throw. Malformed text therefore leaves every field as it was.
            val obj = JSONObject(json)
            videoHttpsEnable = obj.optBoolean("video_https_enable", true)
            classVideoResolutionDowngrade = obj.optBoolean("class_video_resolution_downgrade", true)
            dashEnable = obj.optBoolean("dash_enable", false)
            antiHijacking = obj.optBoolean("ttPlayer_anti_hijacking", true)

            // optInt also accepts numeric strings and truncates fractions, so "1" and 1.9 both
            // give 1.
            dnsCache = obj.optInt("ttPlayer_dns_cache", 1)
            mainDns = obj.optInt("ttPlayer_main_dns", 2)
            backupDns = obj.optInt("ttPlayer_backup_dns", 0)

            // Stays 0 unless the settings supply a level.
            resolutionLevel = obj.optInt("ttPlayer_resolution_level", 0)
            openLog = obj.optBoolean("open_log", false)
            option312 = obj.optBoolean("ttPlayer_option_312", false)
            option313 = obj.optBoolean("ttPlayer_option_313", false)
            options17And33 = obj.optBoolean("ttPlayer_options_17_33", false)
            standardResolution = obj.optBoolean("ttPlayer_force_standard_resolution", false)
            decoder = obj.optInt("ttPlayer_decoder_type", 0)
            networkOptimized = obj.optBoolean("ttPlayer_optimize_network", false)
            option472 = obj.optBoolean("ttPlayer_option_472", false)
        } catch (e: JSONException) {
            // The error is only printed; the method still returns this with the earlier values.
            e.printStackTrace()
        }
        return this
    }
}
