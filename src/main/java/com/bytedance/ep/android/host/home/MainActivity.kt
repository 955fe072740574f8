/*
 * Hosts the home screen and starts up the Flutter side of the app. onCreate runs the launch hook
 * first, then registers network and home helpers, sends cached settings and launch data to
 * Flutter, routes the launching intent, and finally schedules an automatic update check that runs
 * at most once. Every intent, the first and any later one, goes through the same routing on its
 * extras. That routing either opens a schema from outside or pops the Flutter stack back to its
 * home page. Destroying this activity ends the whole process.
 */
package com.bytedance.ep.android.host.home

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.ep.ebase.flutter.FlutterCommonPlugin
import com.bytedance.ep.ebase.launch.LaunchHelper
import com.bytedance.ep.ebase.network.NetworkPluginPresenter
import com.bytedance.ep.ebase.o.SettingsChannel
import com.bytedance.ep.i_applog.AppLogServiceLocator
import com.bytedance.ep.i_applog.config.DidAcquiredListener
import com.bytedance.ep.i_update.IUpdateService
import com.bytedance.ep.log.EpLogger as Logger
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.news.common.service.manager.ServiceManager
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {

    companion object {
        private const val TAG = "MainActivity"
    }

    /**
     * Volatile so that a write from whichever thread runs checkUpdate is visible to the others;
     * once it is true, later calls skip the update service.
     */
    @Volatile
    private var mUpdateChecked = false

    private fun checkUpdate() {
        if (!mUpdateChecked) {
            ServiceManager.getService(IUpdateService::class.java)?.checkUpdateByAutomatic(this)
            mUpdateChecked = true
        }
    }

    private fun handleIntent(intent: Intent?) {
        // Does nothing when the intent or its extras are null. from_outside takes precedence, so
        // with both flags true only the schema is opened.
        intent?.extras?.let { bundle ->
            val isFromOutSide = bundle.getBoolean("from_outside", false)
            val popUntilHomePage = bundle.getBoolean("pop_until_home_page", false)
            if (isFromOutSide) {
                handleOutSideNavigate(bundle)
            } else if (popUntilHomePage) {
                handlePopUntilHomePage()
            }
        }
    }

    private fun handleOutSideNavigate(bundle: Bundle) {
        val schema = bundle.getString("schema", "")
        // A missing schema key yields the empty default, so nothing is opened.
        if (!TextUtils.isEmpty(schema)) {
            val params = bundle.getString("params")
            FlutterCommonPlugin.openSchema(this, schema)
        }
    }

    private fun handlePopUntilHomePage() {
        FlutterCommonPlugin.popUntilHomePage()
    }

    private fun tryUpdate() {
        // Wait for the device id before checking for updates when app log is available
        AppLogServiceLocator.getService()?.let { applog ->
            applog.registerDidAcquiredListener(object : DidAcquiredListener {
                override fun onAcquired() {
                    checkUpdate()
                }
            })
        } ?: run { checkUpdate() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launch hook runs right after super.onCreate and ahead of LaunchHelper.sendToFlutter
        // later in this method.
        LaunchHelper.onMainActivityCreated()
        Logger.log(TAG, "onCreate")
        NetworkPluginPresenter.register()
        HomeHelper.init(this)
        SettingsChannel.sendToFlutter(SettingsFacade.getInstance().cacheJson)
        LaunchHelper.sendToFlutter()
        handleIntent(intent)
        tryUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(TAG, "onDestroy")
        // Ends the process with status 0, so nothing in this process outlives the activity.
        exitProcess(0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Logger.log(TAG, "onNewIntent")
        handleIntent(intent)
    }

}
