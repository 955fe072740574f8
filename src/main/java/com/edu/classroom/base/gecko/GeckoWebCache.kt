/*
 * Serves WebView requests from an offline resource directory under the app's files dir through
 * FalconX interceptors. For each of the two supported config types, one pair is built lazily and
 * then kept: a FalconXInterceptor and the BaseGeckoInterceptor whose URL patterns and request
 * interceptor feed its FalconX config. shouldIntercept first checks GeckoUpdater readiness and
 * GeckoSwitch, then fetches the pair. handleIntercept then asks FalconX for a response, logs hits,
 * and reports either hits or pattern-matched misses. init separately builds a FalconXCache over
 * the same directory when the switch is on.
 */
package com.edu.classroom.base.gecko

import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceResponse
import android.webkit.WebView
import com.bytedance.falconx.FalconXCache
import com.bytedance.falconx.FalconXConfig
import com.bytedance.falconx.FalconXInterceptor
import com.edu.classroom.base.config.ClassroomConfig2
import com.ss.android.common.lib.AppLogNewUtils
import java.io.File
import java.util.regex.Pattern
import org.json.JSONObject

object GeckoWebCache {

    /**
     * Filled by getLego1Pair on first use and reused afterwards; lego2Cache works the same way for
     * Lego2.
     */
    private var lego1Cache:Pair<FalconXInterceptor,BaseGeckoInterceptor>? = null

    private var lego2Cache:Pair<FalconXInterceptor,BaseGeckoInterceptor>? = null

    /**
     * Set only by init, and only when GeckoSwitch is enabled at that moment.
     */
    private var offlineConfig:FalconXCache? = null

    fun getOfflineDir():String {
        val config = ClassroomConfig2.instance
        // Gives "<filesDir>/web_offline", the directory that both createPair and init hand to
        // FalconX.
        return "${config.context.filesDir.absolutePath}${File.separator}web_offline"
    }

    private fun getPair(configType: GeckoCacheConfigType): Pair<FalconXInterceptor,BaseGeckoInterceptor>? {
        // Config types other than Lego1 and Lego2 get no pair, so shouldIntercept returns null for
        // them.
        return when(configType) {
            GeckoCacheConfigType.Lego1 -> getLego1Pair()
            GeckoCacheConfigType.Lego2 -> getLego2Pair()
            else -> null
        }
    }

    private fun createPair(configType: GeckoCacheConfigType): Pair<FalconXInterceptor,BaseGeckoInterceptor>? {
        val geckoInterceptor = when(configType) {
            GeckoCacheConfigType.Lego1 -> LegoInteractiveInterceptor()
            GeckoCacheConfigType.Lego2 -> LegoResourceInterceptor()
            else -> null
        } ?: return null
        val config = ClassroomConfig2.instance
        // The same patterns that decide what FalconX may serve from cache are used later in
        // handleIntercept to tell relevant misses from unrelated URLs.
        val falconXConfig = FalconXConfig.Builder(config.context)
            .accessKey(config.geckoConfig.accessKey)
            .cachePrefix(geckoInterceptor.patterns)
            .cacheDirs(listOf(Uri.parse(getOfflineDir())))
            .requestInterceptors(listOf(geckoInterceptor.getInterceptor()))
            .eventListener { event, params ->
                reportEvent(event, params)
            }
            .build()
        val interceptor = FalconXInterceptor(falconXConfig)
        return interceptor to geckoInterceptor
    }

    private fun getLego1Pair(): Pair<FalconXInterceptor, BaseGeckoInterceptor>? {

        // The elvis operator keeps an existing pair, so createPair runs only while the cache is
        // still null.
        lego1Cache = lego1Cache ?: createPair(GeckoCacheConfigType.Lego1)
        return lego1Cache
    }

    private fun getLego2Pair(): Pair<FalconXInterceptor, BaseGeckoInterceptor>? {
        lego2Cache = lego2Cache ?: createPair(GeckoCacheConfigType.Lego2)
        return lego2Cache
    }


    fun init(config: ClassroomConfig2) {
        if (!GeckoSwitch.isEnabled()) {
            return
        }
        offlineConfig = FalconXCache(
            FalconXConfig.Builder(config.context).accessKey(config.geckoConfig.accessKey)
                .cacheDirs(listOf(Uri.fromFile(File(getOfflineDir())))).build()
        )
    }

    /**
     * Events raised by a FalconX config's event listener are passed unchanged to
     * AppLogNewUtils.onEventV3.
     */
    private fun reportEvent(event: String, params: JSONObject) {
        AppLogNewUtils.onEventV3(event, params)
    }

    /**
     * Uses find, so a pattern matching anywhere in the url is enough; the first hit stops the
     * loop, and an empty pattern list gives false.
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

    private fun handleIntercept(pair: Pair<FalconXInterceptor, BaseGeckoInterceptor>, scene: WebOfflineScene, view: WebView?, url: String?): WebResourceResponse? {
        var result: WebResourceResponse? = null
        // A missing view or an empty url skips interception and returns null.
        view ?: return result
        if (url.isNullOrEmpty()) {
            return result
        }
        val interceptor = pair.first
        val geckoInterceptor = pair.second

        result = interceptor.interceptRequest(view, url)
        // A hit is logged with url and scene and reported as 0. A miss is reported as 1 only when
        // one of the interceptor's patterns covers the url, and misses outside the patterns are
        // not reported.
        if (result != null) {
            Bundle().apply {
                putString("url", url)
                putString("scene",scene.toString())
                GeckoLog.i("interceptRequest result success", this)
            }
            GeckoReporter.reportInterceptResult(0)
        } else if (geckoInterceptor.patterns.matches(url)) {
            GeckoReporter.reportInterceptResult(1)
        }
        return result
    }

    fun shouldIntercept(configType: GeckoCacheConfigType, scene: WebOfflineScene, view: WebView?, url: String?):WebResourceResponse? {
        // Both gates are checked on every request before getPair, so no interceptor pair is built
        // until the updater is ready and the switch is on.
        if (!GeckoUpdater.isReady()) {
            return null
        }
        if (!GeckoSwitch.isEnabled()) {
            return null
        }
        val pair = getPair(configType) ?: return null
        return handleIntercept(pair, scene, view, url)
    }



}
