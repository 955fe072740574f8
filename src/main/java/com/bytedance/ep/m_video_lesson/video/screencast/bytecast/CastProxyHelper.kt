/*
 * Wraps a single lazily created CastProxy so that callers only start it, stop it and turn a
 * playback URL into a proxied one. startServer records its outcome in isServerRunning, and
 * stopServer clears that flag so a later startServer tries again. proxyUrl does not check the
 * flag, so callers start the server first. HostLifecycleObserver calls stopServer when its host is
 * destroyed.
 */
package com.bytedance.ep.m_video_lesson.video.screencast.bytecast

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.log.ByteCastLogger
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastLogger2
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.CastMonitor2
import com.zaltatro.cast.common.api.PlayerInfo
import com.zaltatro.cast.common.source.ServiceInfo
import com.zaltatro.cast.proxy.CastProxy
import com.zaltatro.cast.proxy.CastProxyType
import com.zaltatro.cast.proxy.Config
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 简化CastProxy的启动流程和proxyUrl调用
 */
internal object CastProxyHelper {
    /**
     * The proxy is created by CastProxyFactory only when castProxy is first read, and that same
     * instance is reused by every later call.
     */
    private val castProxyLazy = lazy(CastProxyFactory)
    private val castProxy: CastProxy by castProxyLazy

    /**
     * The flag is written on an IO thread inside startServer and read from callers' threads, so it
     * is volatile.
     */
    @Volatile
    var isServerRunning = false
        private set

    fun stopServer() {
        // Only a running proxy is stopped, but the flag is cleared in either case.
        if (isServerRunning) {
            castProxy.stop()
        }
        isServerRunning = false
        ByteCastLogger.log("CastProxyHelper#stopServer: stop server!")
    }

    private fun createConfig(): Config {
        return Config.Builder()
            .appId(AppConfig.getAppId().toString())
            .enableDebug(true)
            .logger(CastLogger2)
            .monitor(CastMonitor2)
            .castProxyType(CastProxyType.CastProxyTypeDouyin)
            .build()
    }

    suspend fun startServer(activity: FragmentActivity) {
        // Returns at once when an earlier start succeeded, so repeated calls do not restart the
        // proxy.
        if (isServerRunning) {
            return
        }
        isServerRunning = false

        // The blocking start calls run on the IO dispatcher while the caller suspends until the
        // loop finishes.
        withContext(Dispatchers.IO) {
            suspendCancellableCoroutine<Unit> { continuation ->
                ByteCastLogger.log("CastProxyHelper#startServer: try start CastProxy server...")

                val maxRetry = 3
                var success = false
                var i = 0
                // Tries up to maxRetry + 1 = 4 times: attempt 0 starts directly, and attempts 1 to
                // 3 first stop whatever the failed try left behind.
                while (!success && i <= maxRetry) {
                    if (i > 0) {
                        castProxy.stop()
                    }
                    success = castProxy.start(activity, createConfig())
                    i += 1
                }

                if (!success) {
                    ByteCastLogger.log("CastProxyHelper#startServer: start CastProxy failed!")
                } else {
                    ByteCastLogger.log("CastProxyHelper#startServer: start CastProxy success!")
                }
                // A failed start throws nothing; callers learn the result only from
                // isServerRunning.
                isServerRunning = success
                continuation.resume(Unit)
            }
        }
    }

    suspend fun proxyUrl(url: String?, token: String?, info: ServiceInfo): PlayerInfo? {
        // If either the url or the token is null or blank, the method returns null instead of a
        // PlayerInfo.
        if (url.isNullOrBlank() || token.isNullOrBlank()) {
            // the token value itself is never written to the log
            val tokenText = if (token.isNullOrBlank()) (token ?: "") else "***"
            ByteCastLogger.log("CastProxyHelper#proxyUrl: url or token is null or blank, url: ${url ?: ""}, token: $tokenText")
            return null
        }

        // The proxy builds the new URL from the target device's ip, the token and the source url.
        val proxyUrl = castProxy.proxyUrl(info.ip, token, url)
        val playerInfo = PlayerInfo().apply {
            setType(0)
            setUrl(proxyUrl)
            setServiceInfo(info)
        }
        ByteCastLogger.log("CastProxyHelper#proxyUrl: proxy url success.")
        ByteCastLogger.log("CastProxyHelper#proxyUrl: origin url: $url, token: ***.")
        ByteCastLogger.log("CastProxyHelper#proxyUrl: proxy url: $proxyUrl.")
        return playerInfo
    }
}
