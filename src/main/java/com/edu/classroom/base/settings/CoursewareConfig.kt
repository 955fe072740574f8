/*
 * Holds courseware loading and rendering switches, timeouts and preload limits, and fills them in
 * place from a JSON settings string. parse reads every field from its key, reading most flags as
 * integers where only 1 means true. It returns the same instance, so a caller can chain the call.
 * The nested intercept settings come from a string value that parseIntercept decodes with Gson,
 * and that step yields null instead of failing.
 */
package com.edu.classroom.base.settings

import com.edu.classroom.base.utils.GsonHolder
import org.json.JSONException
import org.json.JSONObject

class CoursewareConfig(
    var legoCompressed: Boolean = true,
    var cocosCompressed: Boolean = false,
    var useAndroidPdf: Boolean = true,
    var legoRenderTimeOut: Int = 10,
    var cocosRenderTimeOut: Int = 30,
    var enableDiskcacheCleaner: Boolean = true,
    var enableNewQuizCache: Boolean = true,
    var geckoSwitch: Boolean = true,
    var interceptConfig: KeynoteGeckoConfig? = null,
    var androidBitmapSample: Boolean = true,
    var cocosOptimize: Boolean = true,
    var webviewResourcePreload: Boolean = true, // 课件开启webview资源预加载


    var enableBlankPageDetect: Boolean = true, // 黑屏检测
    var enableCoursewarePbCache: Boolean = true, // 课件PB开启二级缓存
    var firstPreloadOnlyFullPdf: Boolean = true, // 是否是否只预加载 PDF 整体，默认 true
    var enableImageFirst: Boolean = false, // 是否优先走图片，默认 false
    var preloadCoursewareImageCount: Int = -1, // 需要预加载课件图片数量
    var enableAndroidImageDownloadSizeCheck: Boolean = false, // Android 课件预加载时，对比图片大小是否变化
    var enableCoursewarePipeline: Boolean = true,
    var enableCustomDownloader: Boolean = true, // 开启课件自定义Downloader
    var preloadCoursewareInterval: Long = 180000, // 预加载任务间隔
    var autoReloadSwitch: Boolean = false, // 自动reload开关 默认关
    var hybridWebviewMonitorEnable: Boolean = true,
    var cocosPreloadInClass: Boolean = true,
    var cocosPreloadTime: Long = 5 * 60 * 1000,
) {
    /**
     * Each call reassigns every field, so a key absent from the new JSON takes parse's fallback
     * rather than keeping an earlier value; for example, a missing cocos_compressed gives false.
     * If the string is not a JSON object, the constructor throws before any assignment and the
     * instance comes back unchanged.
     */
    fun parse(jsonString: String): CoursewareConfig {
        try {
            JSONObject(jsonString).run {
                // Integer flags turn on only for 1, so lego_compressed = 0 or 2 gives false, while
                // a missing key gives true through the fallback 1.
                legoCompressed = optInt("lego_compressed", 1) == 1
                cocosCompressed = optInt("cocos_compressed", 0) == 1
                useAndroidPdf = optInt("use_android_pdf", 1) == 1
                legoRenderTimeOut = optInt("lego_render_time_out", 10)
                cocosRenderTimeOut = optInt("cocos_render_time_out", 30)
                enableDiskcacheCleaner = optInt("enable_diskcache_cleaner", 1) == 1
                enableNewQuizCache = optInt("enable_new_quiz_cache", 1) == 1
                geckoSwitch = optInt("gecko_switch", 1) == 1
                androidBitmapSample = optInt("android_bitmap_sample", 1) == 1
                // optString yields the value's text, so a nested object comes back as its JSON. It
                // yields an empty string when the key is absent, and parseIntercept turns that
                // into null.
                interceptConfig = parseIntercept(
                    optString("lego_intercept_file_prefix")?.toString() ?: ""
                )
                cocosOptimize = optInt("cocos_optimize", 1) == 1
                webviewResourcePreload = optInt("webview_resource_preload", 1) == 1
                enableBlankPageDetect = optInt("enable_blank_page_detect", 1) == 1
                enableCoursewarePbCache = optInt("enable_courseware_pb_cache", 1) == 1
                firstPreloadOnlyFullPdf = optInt("first_preload_only_full_pdf", 1) == 1
                enableImageFirst = optInt("enable_image_first", 0) == 1
                preloadCoursewareImageCount = optInt("preload_courseware_image_count", -1)
                enableAndroidImageDownloadSizeCheck = optInt("enable_android_image_download_size_check", 0) == 1
                enableCoursewarePipeline = optInt("enable_courseware_pipeline", 0) == 1
                enableCustomDownloader = optInt("enable_custom_downloader", 1) == 1
                // The fallback 180 * 1000 = 180000 equals the constructor default.
                preloadCoursewareInterval = optLong("preload_courseware_interval", 180 * 1000)
                autoReloadSwitch = optInt("auto_reload_switch", 0) == 1
                hybridWebviewMonitorEnable = optInt("hybrid_webview_monitor_enable", 1) == 1

                cocosPreloadInClass = ( optInt("cocos_preload_in_class", 1) == 1 )
                // The fallback 5 * 60 * 1000 = 300000 is the same as the constructor default.
                cocosPreloadTime = optLong("cocos_preload_time", 5*60*1000)
            }
        } catch (jsonEx: JSONException) {
            jsonEx.printStackTrace()
        }
        return this
    }

    /**
     * Returns null for an empty string and for any Gson failure caught by runCatching, so bad
     * intercept JSON does not stop parse from setting the other fields.
     */
    private fun parseIntercept(jsonString: String): KeynoteGeckoConfig? {
        if (jsonString.isEmpty()) return null
        return kotlin.runCatching {
            GsonHolder.gson.fromJson(jsonString, KeynoteGeckoConfig::class.java)
        }.getOrNull()
    }

    companion object
}
