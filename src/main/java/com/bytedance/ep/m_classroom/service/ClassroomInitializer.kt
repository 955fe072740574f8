/*
 * Configures the Classroom SDK by passing one builder lambda to Classroom.init, covering network
 * interceptors, app identity, account lookup, business and feature settings, exception reporting
 * and URL routing. Most values are handed over as blocks, so device ids, user ids, session keys
 * and feature flags are read each time the SDK invokes them rather than fixed at init. Inhouse
 * builds differ in HTTPS DNS, license and DASH, and debug or debuggable inhouse builds also get
 * the header interceptor.
 */
package com.bytedance.ep.m_classroom.service

import android.app.Application
import android.util.Log
import com.bytedance.article.common.monitor.exception.ExceptionMonitor
import com.bytedance.ep.m_classroom.network.interceptor.ClassroomHeaderInterceptor
import com.bytedance.ep.m_classroom.utils.ClassroomFeatureFlags
import com.bytedance.ep.m_classroom.utils.TokenHolder
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import com.edu.classroom.core.Classroom
import com.ep.android.i_account.IAccountService
import com.ss.android.account.token.TokenInterceptor
import com.ss.android.common.applog.TeaAgent
import com.evsaria.android.business_utils.app.AppInfo
import com.evsaria.android.utils.AppUtils
import com.evsaria.android.utils.BuildInfoUtils

class ClassroomInitializer {

    companion object {

        /**
         * Resolved once when the companion object is first used and shared by the user id and
         * session key blocks below.
         */
        private val accountService: IAccountService = ServiceManager.getService(IAccountService::class.java)

        fun init(context: Application) {
            Classroom.init(context) {
                setLogLevel(Log.ERROR)
                // The token interceptor goes in first so the header interceptor is appended to
                // that same set.
                configureNetwork {
                    setCommonNetParamsBlocks(
                        mutableSetOf(TokenInterceptor())
                    )
                    // The extra interceptor is only added when the configured set can be modified
                    if (AppInfo.isInhouseBuild() && (BuildInfoUtils.isDebugBuild() || AppUtils.isDebuggable(context))) {
                        // The cast is safe-called, so if common is not a MutableSet nothing is
                        // added and no exception is thrown.
                        val set = common as? MutableSet<com.bytedance.retrofit2.a0.a>
                        set?.add(ClassroomHeaderInterceptor())
                    }
                    setHttpsDnsEnabled(AppInfo.isInhouseBuild())
                }
                configureAppProperty {
                    setAid(AppInfo.getAid())
                    setProductId(331)
                    setAppLicense(
                        if (AppInfo.isInhouseBuild()) {
                            "YOUR_APP_LICENSE_1"
                        } else {
                            "YOUR_APP_LICENSE_2"
                        }
                    )
                    // A blank channel such as "" or "   " falls back to "update"; any other value
                    // is passed through unchanged.
                    setChannel(if (AppInfo.getChannel().isNotBlank()) AppInfo.getChannel() else "update")
                    setVersion(AppInfo.getVersion())
                    setUpdateVersionCode(AppInfo.getUpdateVersionCode())
                    setVersionMiniCode(BuildInfoUtils.getVersionMiniCode(context))
                    // A null id from TeaAgent becomes an empty string, so these blocks never
                    // return null.
                    setDidBlock {
                        TeaAgent.getServerDeviceId() ?: ""
                    }
                    setIidBlock {
                        TeaAgent.getInstallId() ?: ""
                    }
                }
                configureAccount {
                    setUserIdBlock {
                        // A token from TokenHolder takes priority, and the account service user is
                        // used only when no token is held.
                        val tokenInfo = TokenHolder.getTokenInfo()
                        if (tokenInfo == null) {
                            accountService.getCurUser().userId.toString()
                        } else {
                            // Reuses the single read above, so a token cleared meanwhile
                            // cannot affect this branch.
                            tokenInfo.userId
                        }
                    }
                    setSessionKeyBlock {
                        // Unlike the user id, the session key always comes from the account
                        // service, even when TokenHolder holds a token.
                        accountService.getCurUser().sessionKey
                    }
                }
                configureBusinessConfig {
                    setDetailBlock {
                        enableClassroomEc(true)
                    }
                }
                setExceptionMonitor { error, msg, map ->
                    ExceptionMonitor.report(error, msg, map)
                }
                configureSettings {
                    // For inhouse builds DASH is always off regardless of the feature flag.
                    setDashEnabled { if (AppInfo.isInhouseBuild()) false else ClassroomFeatureFlags.isDashEnabled() }
                    setEnableFrontier { ClassroomFeatureFlags.isFrontierEnabled() }
                    setUseAndroidPdf { ClassroomFeatureFlags.isAndroidPdfEnabled() }
                }
                // This context is the lambda parameter and shadows the Application passed to init.
                setUrlRouterBlock { context, url, extraParams ->
                    try {
                        val builder = Router.buildRoute(context, "//webview")
                        builder.withParam("url", url)
                        // Each extra parameter is added after "url", so an extra key named "url"
                        // is also passed to withParam.
                        extraParams?.keys?.forEach {
                            builder.withParam(it, extraParams[it])
                        }
                        builder.open()
                        true
                    } catch (e: Exception) {
                        false
                    }
                }
            }
        }
    }
}
