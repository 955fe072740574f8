/*
 * Handles deep-link intents in a short-lived activity. onCreate and onNewIntent both call
 * parseIntent, which picks a URI, passes it to handleSchema, records the result in handled, and
 * finishes. handleSchema routes only schemas with the app's own scheme and a non-Lynx host, and
 * only after privacy is confirmed; it records launch-tracking data for zlink queries. If nothing
 * was routed and no valid activity is on top when the activity is destroyed, onDestroy starts the
 * app's launch intent. onStop reaches the framework onStop only through refreshDecorView and
 * onStopBase.
 */
package com.bytedance.ep.ebase.deeplink

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.StringUtils
import com.bytedance.ep.basebusiness.e.AppLaunchTracker
import com.bytedance.ep.basebusiness.utils.LynxHostMatcher
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.ebase.LaunchConstants
import com.bytedance.ep.ebase.privacy.PrivacyHelper
import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.router.Router
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ep.android.launcher.task.Launcher
import com.ss.android.common.util.ConnectivityUtils

class JumpSchemaActivity : FragmentActivity() {

    private val tag = JumpSchemaActivity::class.java.simpleName

    /**
     * Never cleared, so on a later intent the previous URI is reused unless that intent carries a
     * non-empty "open_url" extra under a matching action.
     */
    private var openUri: Uri? = null
    /**
     * True only when handleSchema routed the URI; onDestroy reads it.
     */
    private var handled = false

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /** Runs the base onStop, then forces a pre-draw pass on the decor view. */
        @JvmStatic
        fun refreshDecorView(act: JumpSchemaActivity) {
            act.onStopBase()
            // The pre-draw dispatch runs only when EnterTransitionCrashOptimizer has a context and
            // on API 21 or later; any throwable from it is swallowed.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        act.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // ignored
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2760).isSupported) {
            return
        }
        // For example, a cold start from a link with a Lynx host leaves handled false with no top
        // activity, so the launch intent is started.
        if (!handled && ActivityUtils.getValidTopActivity() == null) {
            startActivity(ConnectivityUtils.getLaunchIntent(this, packageName))
        }
        super.onDestroy()
    }

    private fun parseIntent() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2758).isSupported) {
            return
        }
        val nullableIntent = intent
        // A null intent has nothing to route, so the activity finishes with handled still false.
        if (nullableIntent == null) {
            if (!isFinishing) {
                finish()
            }
            return
        }

        val intentAction = nullableIntent.action
        if (intentAction != null && !StringUtils.isEmpty(intentAction)) {
            // indexOf returning 0 means the action starts with the package name plus ".launch";
            // for package a.b, the action "a.b.launch.X" matches and its "open_url" extra is used.
            if (intentAction.indexOf(packageName + ".launch") == 0) {
                val realUrl = nullableIntent.getStringExtra("open_url")
                if (!StringUtils.isEmpty(realUrl)) {
                    openUri = Uri.parse(realUrl)
                }
            }
        }

        // Intent data is used only when no "open_url" URI was taken and openUri is still null.
        if (openUri == null) {
            openUri = nullableIntent.data
        }

        // Copied to a local val because the mutable property cannot be smart-cast to non-null.
        val openUriSnapshot = openUri

        if (openUriSnapshot == null) {
            if (!isFinishing) {
                finish()
            }
            return
        }

        handled = handleSchema(openUriSnapshot.toString())
        // Finishes whether or not routing succeeded; handled then decides in onDestroy whether the
        // launch intent is started.
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        if (PatchProxy.proxy(arrayOf<Any?>(intent), this, changeQuickRedirect, false, 2761).isSupported) {
            return
        }
        super.onNewIntent(intent)

        AppLogger.debug(tag, "onNewIntent start task_id = $taskId")

        parseIntent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 2757).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onCreate", false)
            return
        }

        Launcher.getInstance(this).onTaskDone(LaunchConstants.StringRes.TASK_JUMP_SCHEMA)
        super.onCreate(savedInstanceState)
        // Portrait is forced on every API level except 26 (Build.VERSION_CODES.O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        AppLogger.debug(tag, "onCreate start task_id = $taskId")

        parseIntent()
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onCreate", false)
    }

    /**
     * Returns true only when the schema was handed to Router, or when a schema outside the app
     * scheme contains "ep.zlink.example". Every other path returns false, including an empty
     * schema and any exception.
     */
    private fun handleSchema(schema: String): Boolean {
        val proxyResult = PatchProxy.proxy(arrayOf<Any>(schema), this, changeQuickRedirect, false, 2759)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (schema.isEmpty()) {
            return false
        }

        try {
            if (schema.startsWith(AppConfig.getAppScheme())) {
                val uri: Uri? = Uri.parse(schema)
                val host: String? = uri?.host
                // Case-insensitive check of the raw query; for "a=1&zlink=x" it is true, and the
                // launch source and full schema are recorded before any later check can return
                // false.
                val isZlink = uri?.query?.contains("zlink=", true) == true
                if (isZlink) {
                    AppLaunchTracker.setLaunchSource("from_zlink")
                    AppLaunchTracker.setZlink(schema)
                }

                AppLogger.debug(tag, "schema host $host")

                // A missing or empty host, or one LynxHostMatcher accepts, ends here with false,
                // leaving onDestroy free to start the launch intent.
                if (host?.isNotEmpty() == true) {
                    if (LynxHostMatcher.isLynxHost(host)) {
                        return false
                    }
                } else {
                    return false
                }

                // Without confirmed privacy the schema goes to PrivacyHelper's dialog instead of
                // the router, and the result is false.
                if (!PrivacyHelper.isPrivacyConfirmed) {
                    PrivacyHelper.openPrivacyDialog(this, schema, false)
                    return false
                }

                // Zlink launches report cold-launch source "other" except for the hosts
                // "native_home" and "home"; the lambda supplies the login state.
                if (isZlink && host != "native_home" && host != "home") {
                    AppLaunchTracker.reportColdLaunch("other") { areLogin2() }
                }

                Router.buildRoute(this, schema).withParam("route_sender", "sender_jump_schema_activity").open()

                return true
            } else {
                return schema.contains("ep.zlink.example")
            }
        } catch (e: Exception) {
        }
        // Reached only after an exception above, which is swallowed without logging.
        return false
    }

    /**
     * Lets refreshDecorView call the framework onStop, which the onStop override does not call
     * directly.
     */
    fun onStopBase() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onStart", false)
    }

    override fun onStop() {
        // super.onStop runs inside refreshDecorView through onStopBase, before the pre-draw
        // dispatch.
        refreshDecorView(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.ebase.deeplink.JumpSchemaActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
