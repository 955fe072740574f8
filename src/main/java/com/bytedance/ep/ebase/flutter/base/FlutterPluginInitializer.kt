/*
 * Sets up Flutter plugins for an engine and schedules follow-up data pushes to Flutter.
 * configureEngine registers the app's plugins and the generated ones only when both engine and
 * registry are non-null. It registers the network presenter in every case and posts
 * initPluginsDelayed on the main thread one second later. That delayed call sends cached settings
 * and experiments to Flutter. It also adds a LaunchHelper listener that sends account state and
 * the check-in init message.
 */
package com.bytedance.ep.ebase.flutter.base

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.ebase.checkin.CheckInPlugin
import com.bytedance.ep.ebase.flutter.plugin.FlutterPluginRegistrant
import com.bytedance.ep.ebase.libra.LibraPlugin
import com.bytedance.ep.ebase.network.NetworkPluginPresenter
import com.bytedance.ep.ebase.launch.LaunchHelper
import com.bytedance.ep.ebase.o.SettingsChannel
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugins.GeneratedPluginRegistrant

object FlutterPluginInitializer {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Runs on the main looper about 1000 ms after configureEngine, and again after every
     * configureEngine call.
     */
    private fun initPluginsDelayed() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                null,
                changeQuickRedirect,
                true,
                2814
            ).isSupported) {
            return
        }
        AppLogger.error("FlutterInit", "initPlugins postDelayed execute")
        val cacheJson = SettingsFacade.getInstance().cacheJson
        SettingsChannel.sendToFlutter(cacheJson)
        LibraPlugin.reportExperiments()
    }

    fun configureEngine(
        flutterEngine: FlutterEngine?,
        pluginRegistry: PluginRegistry?
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(flutterEngine, pluginRegistry),
                this,
                changeQuickRedirect,
                false,
                2813
            ).isSupported) {
            return
        }
        // A null engine or registry skips plugin registration, but the network presenter, delayed
        // push and launch listener below still run.
        if (flutterEngine != null && pluginRegistry != null) {
            FlutterPluginRegistrant.registerPlugins(pluginRegistry)
            GeneratedPluginRegistrant.registerWith(flutterEngine, pluginRegistry)
        }
        NetworkPluginPresenter.register()
        AppLogger.error("FlutterInit", "initPlugins start")
        val handler = Handler(Looper.getMainLooper())
        // 延迟 1 秒执行
        handler.postDelayed({
            initPluginsDelayed()
        }, 1000)

        // Each configureEngine call adds one listener, and each listener sends account data only
        // when IAccountService is available.
        LaunchHelper.addListener {
            ServiceManager.getService(IAccountService::class.java)?.let { iAccountService ->
                iAccountService.sendToFlutter()
            }
            CheckInPlugin.sendCheckInInit()
        }
    }
}
