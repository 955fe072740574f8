/*
 * Runs the home activity's startup. On create it attaches SsoManager, pushes the current settings
 * and launch data to Flutter, arranges a one-time update check and reads the launching intent's
 * extras. Extras can ask to open a schema route in Flutter, or to finish every other activity in
 * the stack and return Flutter to its home page. Destroying this activity marks the app as not in
 * the foreground and ends the process.
 */
package com.bytedance.ep.host.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.bytedance.ep.applog.AppLogManager
import com.bytedance.ep.applog.listener.AppLogListener
import com.bytedance.ep.basebusiness.config.BaseBusinessConfig
import com.bytedance.ep.business_utils.monitor.PerformanceMonitor
import com.bytedance.ep.ebase.flutter.FlutterCommonPlugin
import com.bytedance.ep.ebase.launch.LaunchHelper
import com.bytedance.ep.ebase.settings.SettingsPlugin
import com.bytedance.ep.host.base.HostBaseActivity
import com.bytedance.ep.i_update.IUpdateService
import com.bytedance.ep.settings.SettingService
import com.bytedance.ep.utils.ActivityStack
import com.bytedance.ep.utils.log.EpLogger
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sso.lark.SsoManager

class MainActivity : HostBaseActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * Set once the update check has been triggered, so checkUpdate does nothing on any later call.
     */
    @Volatile
    private var mUpdateChecked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchHelper.onMainActivityCreated()
        //首页onCreate开始点
        PerformanceMonitor.onMainCreateStart()
        super.onCreate(savedInstanceState)
        BaseBusinessConfig.setAppForeground(true)
        EpLogger.log(TAG, "onCreate")

        SsoManager.getInstance().attach(this)
        val settingService = SettingService.getInstance()
        // Sent with fromServer false, and dropped if the settings channel is not registered yet.
        SettingsPlugin.sendToFlutter(settingService.getSettingsJson())
        LaunchHelper.sendToFlutter()
        tryUpdate()
        handleIntent(intent)
        //首页onCreate结束点
        PerformanceMonitor.onMainCreateEnd()
    }

    override fun onResume() {
        PerformanceMonitor.onMainResumeStart()
        super.onResume()
        PerformanceMonitor.onMainResumeEnd()
    }

    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)
        EpLogger.log(TAG, "onNewIntent")
        // Passing false makes handleOutSideNavigate open the route at once, while the call from
        // onCreate uses the default true and waits 3000 ms.
        handleIntent(newIntent, fromNewIntent = false)

    }

    private fun handleIntent(newIntent: Intent?, fromNewIntent: Boolean = true) {
        if (newIntent == null) {
            return
        }
        val bundle = newIntent.extras
        // An intent without extras triggers neither navigation nor popping.
        bundle?.run {
            handleOutSideNavigate(this, fromNewIntent)
            handlePopUntilHomePage(this)
        }
    }

    private fun handleOutSideNavigate(bundle: Bundle, delay: Boolean = true) {
        val handle = bundle.getBoolean("jumpFromMainActivity", false)
        if (!handle) {
            return
        }
        // A missing schema yields "", so no navigation happens.
        val route = bundle.getString("schema", "")
        if (!TextUtils.isEmpty(route)) {
            if (delay) {
                val handler = Handler(Looper.getMainLooper())
                // 延迟3秒后再跳转
                handler.postDelayed({
                    FlutterCommonPlugin.openSchema(this@MainActivity, route)
                }, 3000)
            } else {
                FlutterCommonPlugin.openSchema(this@MainActivity, route)
            }

        }
    }

    private fun handlePopUntilHomePage(bundle: Bundle) {
        val handle = bundle.getBoolean("pop_until_home_page", false)
        if (!handle) {
            return
        }
        // Defaults to "feed" when the extra is absent.
        val target = bundle.getString("target", "feed")
        // Finishes every activity in the stack except MainActivity instances, and skips any that
        // are already finishing.
        ActivityStack.getActivityStack().forEach { activity ->
            if (activity is MainActivity) {
                // do nothing
            } else {
                if (!activity.isFinishing) {
                    activity.finish()
                }
            }
        }
        FlutterCommonPlugin.popUntilHomePage(target)
    }

    override fun onDestroy() {
        super.onDestroy()
        EpLogger.log(TAG, "onDestroy")
        BaseBusinessConfig.setAppForeground(false)
        // Terminates the whole process, so destroying this activity also ends every other
        // component running in it.
        System.exit(0)
    }

    private fun tryUpdate() {
        // When an AppLogManager instance exists, the check waits for its onReady callback; when it
        // is null, the check runs immediately.
        AppLogManager.getInstance()?.let { appLogManager ->
            appLogManager.addListener(object : AppLogListener {
                override fun onReady() {
                    checkUpdate()
                }
            })
        } ?: checkUpdate()
    }

    private fun checkUpdate() {
        if (!mUpdateChecked) {
            val iUpdateService = ServiceManager.getService(IUpdateService::class.java)
            iUpdateService?.checkUpdateByAutomatic(this)
            // Set even when no IUpdateService is found, so the lookup is never retried.
            mUpdateChecked = true
        }
    }

}
