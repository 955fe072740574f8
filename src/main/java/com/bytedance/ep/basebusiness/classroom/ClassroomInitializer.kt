/*
 * Sets up the scene classroom SDK once per process by passing ClassroomEntry.init one
 * configuration lambda. That lambda pulls values from app config, the account holder, remote
 * settings, a time-server property and shared classroom state. Many entries are lambdas rather
 * than fixed values: device and install ids, user id, role, monitor flag, time servers, token
 * enabling and the token provider's inputs. The SDK runs them when it calls them, not at init
 * time. An AtomicBoolean in the companion makes every call after the first only log and return.
 */
package com.bytedance.ep.basebusiness.classroom

import android.app.Application
import android.graphics.Color
import android.util.Log
import com.bytedance.apm.ApmAgent
import com.bytedance.ep.basebusiness.account.AccountDependHolder
import com.bytedance.ep.basebusiness.classroom.network.RetrofitNetClient
import com.bytedance.ep.basebusiness.classroom.util.ClassroomState
import com.bytedance.ep.basebusiness.classroom.util.ClassroomTokenProvider
import com.bytedance.ep.basebusiness.classroom.util.TokenTrialCache
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.m_classroom.network.interceptor.BoeHeaderInterceptor
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppUtils
import com.bytedance.ep.utils.ChannelUtil
import com.bytedance.ep.utils.LogHelper
import com.bytedance.retrofit2.c.a_2 as Interceptor
import com.bytedance.router.Router
import com.bytedance.services.apm.api.EnsureManager
import com.drariza.scene.entry.ClassroomEntry
import com.ss.android.account.token.HeaderParamsInterceptor
import com.ss.android.common.applog.TeaAgent
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import org.json.JSONArray

class ClassroomInitializer {
    companion object {
        /** The setting naming the time server the classroom's clock syncs with (system property). */
        const val NTP_SERVER_PROPERTY = "ep.ntp.server"
        /** The same setting as an environment variable. */
        const val NTP_SERVER_ENV = "EP_NTP_SERVER"

        /**
         * Never reset, so if ClassroomEntry.init throws, later init calls still return early
         * without trying again.
         */
        private val initialized = AtomicBoolean(false)

        @JvmStatic
        fun init(application: Application) {
            // getAndSet checks and sets in one atomic step, so of two concurrent calls exactly one
            // goes on to configure the SDK.
            if (initialized.getAndSet(true)) {
                LogHelper.info("ClassroomInitializer", "Classroom sdk has run init , return")
                return
            }
            // Captured once here and read later by the user id and role lambdas each time the SDK
            // calls them.
            val accountDepend = AccountDependHolder.getAccountDepend()
            LogHelper.info("ClassroomInitializer", "try to initialize Classroom sdk")
            // Through the scene classroom's set-up, which also sets its UI config (toasts, dialogs).
            ClassroomEntry.init(application) {
                logLevel = Log.ERROR
                playerNetClientFactory { RetrofitNetClient() }
                networkConfig {
                    debug = AppConfig.isReady()
                    // HeaderParamsInterceptor is always in the set; BoeHeaderInterceptor is added
                    // only when debug is true and either the local-test channel check or the
                    // installed-app check passes.
                    interceptors = mutableSetOf<Interceptor>(HeaderParamsInterceptor()).also {
                        /* Note: only boe used for debug ,don't apply to release */
                        if (debug && (ChannelUtil.isLocalTest() || AppUtils.isAwemeInstalled(application))) {
                            it.add(BoeHeaderInterceptor())
                        }
                    }
                }
                appProperty {
                    fPID = 331
                    aid = AppConfig.getAppId()
                    debuggable = ChannelUtil.isLocalTest()
                    appVersionCode = AppConfig.getSsVersionCode()
                    sdkVersion = AppConfig.getUpdateVersionCode()
                    appKey = if (AppConfig.isReady()) "YOUR_DEBUG_APP_KEY" else "YOUR_RELEASE_APP_KEY"
                    // A blank channel such as "  " falls back to "update"; any other value is used
                    // exactly as AppConfig returns it.
                    channel = if (AppConfig.getChannel().isNotBlank()) AppConfig.getChannel() else "update"
                    // A null id from TeaAgent becomes an empty string, so neither id provider
                    // returns null.
                    setDeviceIdProvider { TeaAgent.getServerDeviceId() ?: "" }
                    setInstallIdProvider { TeaAgent.getInstallId() ?: "" }
                }
                accountInfo {
                    setUserId {
                        // A cached trial-token response with a non-null userId takes precedence;
                        // otherwise the account's numeric user id is turned into a string.
                        TokenTrialCache.getTokenTrialResponse()?.userId ?: accountDepend.getUserId2().toString() // NOTE: 用户 Id
                    }
                    setRole {
                        accountDepend.getUserName() // NOTE: 业务方角色 Role
                    }
                }
                businessConfig {
                    configRoom {
                        enabled = true
                    }
                    configQuiz {
                        enabled = true // NOTE: 是否开启“答题器”功能
                    }
                    configBoard {
                        showBorder = true // NOTE: 是否开启“白板”边框
                        showShadow = true // NOTE: 是否开启“白板”阴影
                        enabled = true // NOTE: 是否开启“白板”功能
                        textColor = Color.parseColor("#1B1F23") // NOTE: 文本颜色
                    }
                    configRtc {
                        setLogLevel(2)
                        // Reads oner_camera_enable from the classroom_settings group once, at
                        // init, with true as the default.
                        setReady(SettingsFacade.getInstance().getSettingOrDefault("oner_camera_enable", true, "classroom_settings"))
                    }
                }

                qualityConfig {
                    // SDK exceptions are reported through EnsureManager, and SDK metrics are
                    // forwarded unchanged to ApmAgent.monitorEvent.
                    exceptionMonitor { throwable, message, params ->
                        EnsureManager.ensureNotReachHere(throwable, message, params)
                    }
                    logMonitor { serviceName, category, metric, extraValue ->
                        ApmAgent.monitorEvent(serviceName, category, metric, extraValue)
                    }
                }

                // For the time servers, the system property is checked before the environment
                // variable. A value of h:123 yields the JSON text ["h:123"], and with neither set
                // the lambda returns an empty string. The monitor flag is read from settings each
                // time it is asked for.
                settings {
                    enableMonitor {
                        SettingsFacade.getInstance().getSettingOrDefault("frontier_enable", true, "classroom_settings")
                    }
                    // The clock syncs with the time server the setting ep.ntp.server (host or host:port)
                    // names, as the app's hosts point at this machine; without it, with its own servers.
                    ntpServers {
                        (System.getProperty(NTP_SERVER_PROPERTY) ?: System.getenv(NTP_SERVER_ENV))?.let { JSONArray().put(it).toString() } ?: ""
                    }
                }

                // Every URL opens through the //webview route, and each urlParams entry becomes
                // its own route parameter. Returns true once open() completes; any exception is
                // reported and the result is false.
                urlRouter { context, url, urlParams ->
                    try {
                        val builderRouter = Router.buildRoute(context, "//webview").withParam("url", url)
                        if (urlParams != null) {
                            for (key in urlParams.keys) {
                                builderRouter.withParam(key, urlParams[key])
                            }
                        }
                        builderRouter.open()
                        return@urlRouter true
                    } catch (e: Exception) {
                        EnsureManager.ensureNotReachHere(e)
                    }
                    return@urlRouter false
                }

                // Token authorization applies only to new classrooms that have a room id
                authConfig {
                    // Re-evaluated on every call, so ClassroomState changes made after init take
                    // effect. For example, an empty roomId turns tokens off even for a new
                    // classroom.
                    setEnable { !ClassroomState.isOldClassroom && ClassroomState.roomId.isNotEmpty() }
                    // The provider is given lambdas, so it reads the room id and old-classroom
                    // flag as they stand whenever it uses them.
                    tokenProvider = (
                        ClassroomTokenProvider({
                            ClassroomState.roomId
                        }, {
                            ClassroomState.isOldClassroom
                        })
                    )
                }
            }
            // Reached only if ClassroomEntry.init returns without throwing.
            LogHelper.info("ClassroomInitializer", "Classroom sdk initialize finish")
        }
    }
}
