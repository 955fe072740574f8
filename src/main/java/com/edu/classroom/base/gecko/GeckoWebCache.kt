package com.edu.classroom.base.gecko

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.falconx.b.b_2
import com.bytedance.falconx.c_2
import com.bytedance.falconx.d
import com.edu.classroom.base.config.ClassroomConfig2
import com.ss.android.common.lib.AppLogNewUtils
import java.io.File
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * Holds one lazily built interceptor pair per Lego config type, so each type's falconx client is
 * created once and then reused for every request.
 */
object GeckoWebCache {

    /**
     * Stays null until the first Lego1 request, and stays null if the pair could not be built.
     */
    private var lego1Cache:Pair<c_2,BaseGeckoInterceptor>? = null

    private var lego2Cache:Pair<c_2,BaseGeckoInterceptor>? = null

    private var offlineConfig:b_2? = null

    /**
     * Every interceptor serves offline files from this one folder under the app's internal files
     * directory.
     */
    fun getOfflineDir():String {
        val config = ClassroomConfig2.instance
        return "${config.context.filesDir.absolutePath}${File.separator}web_offline"
    }

    /**
     * Any config type other than Lego1 or Lego2 yields null, so the request is not intercepted.
     */
    private fun getPair(configType: GeckoCacheConfigType): Pair<c_2,BaseGeckoInterceptor>? {
        return when(configType) {
            GeckoCacheConfigType.Lego1 -> getLego1Pair()
            GeckoCacheConfigType.Lego2 -> getLego2Pair()
            else -> null
        }
    }

    /**
     * Builds a falconx client limited to the URL patterns and interceptor of the matching Lego
     * type. Its SDK events are forwarded to AppLog.
     */
    private fun createPair(configType: GeckoCacheConfigType): Pair<c_2,BaseGeckoInterceptor>? {
        val geckoInterceptor = when(configType) {
            GeckoCacheConfigType.Lego1 -> LegoInteractiveInterceptor()
            GeckoCacheConfigType.Lego2 -> LegoResourceInterceptor()
            else -> null
        } ?: return null
        val config = ClassroomConfig2.instance
        val falconXConfig = d.a_2(config.context)
            .a(config.geckoConfig.appId())
            .b(config.geckoConfig.accessKey())
            .d(config.geckoConfig.host())
            .a(geckoInterceptor.patterns)
            .b(listOf(Uri.parse(getOfflineDir())))
            .c(config.appProperty.deviceId.invoke())
            .c(listOf(geckoInterceptor.interceptor))
            .a(false)
            .a { event, params ->
                reportEvent(event, params)
            }
            .a()
        val interceptor = c_2(falconXConfig)
        return interceptor to geckoInterceptor
    }

    private fun getLego1Pair(): Pair<c_2, BaseGeckoInterceptor>? {

        // A null result from createPair is stored too, so the build is tried again on the next
        // call.
        lego1Cache = lego1Cache ?: createPair(GeckoCacheConfigType.Lego1)
        return lego1Cache
    }

    private fun getLego2Pair(): Pair<c_2, BaseGeckoInterceptor>? {
        lego2Cache = lego2Cache ?: createPair(GeckoCacheConfigType.Lego2)
        return lego2Cache
    }


    /**
     * When the gecko switch is off nothing is set up, and shouldIntercept also returns null.
     */
    fun init(config: ClassroomConfig2) {
        if (!GeckoSwitch.isEnabled()) {
            return
        }
        offlineConfig = b_2(config.context,config.geckoConfig.accessKey(),File(getOfflineDir()))
    }

    private fun reportEvent(event: String, params: JSONObject) {
        AppLogNewUtils.onEventV3(event, params)
    }

    /**
     * A pattern needs to match only part of the URL (find, not a full match), and the first hit is
     * enough.
     */
    private fun List<Pattern>.matches(url: String): Boolean {
        var result = false
        for (pattern in this) {
            if (pattern.matcher(url).find()) {
                result = true
                break
            }
        }
        return result
    }

    /**
     * Returns the offline response, or null to let the WebView load from the network. Reports 0 on
     * a hit. Reports 1 only on a miss for a URL that the patterns say should have been served
     * offline.
     */
    private fun handleIntercept(pair: Pair<c_2, BaseGeckoInterceptor>, scene: WebOfflineScene, view: WebView?, url: String?): WebResourceResponse? {
        var result: WebResourceResponse? = null
        view ?: return result
        if (url.isNullOrEmpty()) {
            return result
        }
        val interceptor = pair.first
        val geckoInterceptor = pair.second

        result = interceptor.a(view, url)
        if (result != null) {
            Bundle().apply {
                putString("url", url)
                putString("scene",scene.toString())
                GeckoLog.instance.info("interceptRequest result success", this)
            }
            GeckoReporter.instance.reportInterceptResult(0)
        } else if (geckoInterceptor.patterns.matches(url)) {
            GeckoReporter.instance.reportInterceptResult(1)
        }
        return result
    }

    /**
     * Both the updater readiness and the switch are checked on every request, so interception can
     * start or stop while the app is running.
     */
    fun shouldIntercept(configType: GeckoCacheConfigType, scene: WebOfflineScene, view: WebView?, url: String?):WebResourceResponse? {
        if (!GeckoUpdater.instance.isReady()) {
            return null
        }
        if (!GeckoSwitch.isEnabled()) {
            return null
        }
        val pair = getPair(configType) ?: return null
        return handleIntercept(pair, scene, view, url)
    }



}
