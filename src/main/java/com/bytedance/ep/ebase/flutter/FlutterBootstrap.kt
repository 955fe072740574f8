/*
 * Sets up Flutter routing for the app once: it starts Flutter initialization, sends native page
 * requests from Flutter through the shared Router, and tracks whether the app is in the
 * foreground. init is the entry point, and it wires an error listener, a native route handler for
 * RouteAppPlugin, four route interceptors and an activity lifecycle callback. Flutter route
 * requests arrive through the handler and reach openRoute, which turns the Flutter parameter map
 * into typed Router parameters before opening the route. The lifecycle callback shares activeCount
 * with the object and tells EpCommonChannelPlugin when the app enters or leaves the foreground.
 */
package com.bytedance.ep.ebase.flutter

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import com.bytedance.ep.basebusiness.utils.RouterUtils
import com.bytedance.ep.ebase.flutter.plugin.EpCommonChannelPlugin
import com.bytedance.ep.ebase.flutter.route.FlutterPageRouteInterceptor
import com.bytedance.ep.ebase.flutter.route.LessonDetailRouteInterceptor
import com.bytedance.ep.ebase.flutter.route.NativeCourseRouteInterceptor
import com.bytedance.ep.lynx.bullet.LynxRouteInterceptor
import com.bytedance.ep.utils.BundleUtils
import com.bytedance.flutter.vessel.route.INativeRouteHandler
import com.bytedance.flutter.vessel.route.RouteAppPlugin
import com.bytedance.flutter.vessel.route.RouteDestroyConfig
import com.bytedance.router.RouteBuilder
import com.bytedance.router.RouteInfo
import com.bytedance.router.Router
import com.bytedance.router.listener.error.ErrorType
import com.ss.android.common.util.ConnectivityUtils
import io.flutter.view.FlutterMain
import java.io.Serializable

object FlutterBootstrap {
    /**
     * Set only after the network check passes, so it stops later init calls from repeating a setup
     * that already ran.
     */
    private var initialized = false

    /**
     * Only NOTFOUND errors are handled: the failed URL is reopened through RouterUtils.openSchema
     * with the intent extras as a map, and every other error type is dropped.
     */
    private fun onRouteError(app: Application, type: ErrorType?, info: RouteInfo, t: Exception) {
        if (type == ErrorType.NOTFOUND) {
            RouterUtils.openSchema(app, info.url, BundleUtils.toMap(info.intent.extras))
        }
    }

    /**
     * Copies each entry of params onto the route builder with the most specific withParam
     * overload, then opens the route; a null params map opens it with no parameters.
     */
    private fun openRoute(ctx: Context, path: String?, params: Map<String?, Any?>?) {
        val builder: RouteBuilder = Router.buildRoute(ctx, path)
        if (params != null) {
            for ((key, value) in params) {
                // This key carries a nested map that is repacked into a Bundle; its value must be
                // a non-null map, or the cast and the !! below throw.
                if (key == "__bundle_app_log_key_") {
                    val logInfo: Map<String, Any?>? = value as Map<String, Any?>?
                    val appLogBundle = Bundle()
                    for ((key, value1) in logInfo!!) {
                        // This uses the same type order as the plain parameters below, and values
                        // of any other type are left out of the bundle.
                        if (value1 is String) {
                            appLogBundle.putString(key, value1)
                        } else if (value1 is Boolean) {
                            appLogBundle.putBoolean(key, (value1 as Boolean?)!!)
                        } else if (value1 is Int) {
                            appLogBundle.putInt(key, (value1 as Int?)!!)
                        } else if (value1 is Long) {
                            appLogBundle.putLong(key, (value1 as Long?)!!)
                        } else if (value1 is Double) {
                            appLogBundle.putDouble(key, (value1 as Double?)!!)
                        } else if (value1 is Serializable) {
                            appLogBundle.putSerializable(key, value1 as Serializable?)
                        }
                    }
                    builder.withParam("__bundle_app_log_key_", appLogBundle)
                } else {
                    // String, Boolean, Int, Long and Double are tested before Serializable because
                    // they are all Serializable too; for example a Float 1.5f matches none of the
                    // first five and is passed as Serializable, while a null or non-serializable
                    // value is skipped.
                    if (value is String) {
                        builder.withParam(key, value)
                    } else if (value is Boolean) {
                        builder.withParam(key, (value as Boolean?)!!)
                    } else if (value is Int) {
                        builder.withParam(key, (value as Int?)!!)
                    } else if (value is Long) {
                        builder.withParam(key, (value as Long?)!!)
                    } else if (value is Double) {
                        builder.withParam(key, (value as Double?)!!)
                    } else if (value is Serializable) builder.withParam(key, value)
                }
            }
        }
        builder.open()
    }

    /**
     * The path is not consulted, so every Flutter route gets the same destroy config.
     */
    private fun createDestroyConfig(path: String?): RouteDestroyConfig? {
        return RouteDestroyConfig(-1)
    }

    // Number of started activities, used to detect foreground/background switches
    private var activeCount = 0

    fun getActiveCount(): Int {
        return activeCount
    }

    fun setActiveCount(activeCount: Int) {
        FlutterBootstrap.activeCount = activeCount
    }

    /**
     * Returns without setting initialized when no network is available, so a later call can still
     * run the full setup; once it runs, the listener, plugin hooks, interceptors and lifecycle
     * callbacks are registered a single time.
     */
    fun init(application: Application) {
        if (initialized) {
            return
        }
        if (!ConnectivityUtils.isNetworkAvailable(application)) {
            return
        }
        initialized = true
        FlutterMain.startInitialization(application)
        Router.setErrorListener { type, info, ex ->
            onRouteError(
                application,
                type,
                info,
                ex
            )
        }
        // Requests from Flutter to open native pages are forwarded to openRoute above.
        val nativeRouteHandler: INativeRouteHandler =
            object : INativeRouteHandler {
                override fun openRoute(
                    ctx: Context,
                    path: String?,
                    params: Map<String?, Any?>?
                ) {
                    FlutterBootstrap.openRoute(ctx, path, params)
                }
            }
        RouteAppPlugin.setDestroyConfigProvider(RouteAppPlugin.IDestroyConfigProvider {
            createDestroyConfig(
                it
            )
        })
        RouteAppPlugin.init(nativeRouteHandler)
        Router.addInterceptor(FlutterPageRouteInterceptor())
        Router.addInterceptor(NativeCourseRouteInterceptor())
        Router.addInterceptor(LessonDetailRouteInterceptor())
        Router.addInterceptor(LynxRouteInterceptor())
        application.registerActivityLifecycleCallbacks(FlutterActivityCallbacks())
    }

    class FlutterActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        /**
         * The 0 to 1 transition marks entering the foreground: with activities A and B, starting A
         * sends the foreground event and raises the count to 1, while starting B only raises it to
         * 2.
         */
        override fun onActivityStarted(activity: Activity) {
            if (getActiveCount() == 0) {
                EpCommonChannelPlugin.sendAppForeground()
            }
            setActiveCount(getActiveCount() + 1)
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        /**
         * The decrement comes first so the check sees the new count: stopping B leaves 1 and sends
         * nothing, and stopping A then leaves 0 and sends the background event.
         */
        override fun onActivityStopped(activity: Activity) {
            setActiveCount(getActiveCount() - 1)
            if (getActiveCount() == 0) {
                EpCommonChannelPlugin.sendAppBackground()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
