/*
 * Sets up a Flutter fragment for the app. Before the parent creation runs, it starts Flutter
 * initialization from the application context. It builds its view with texture rendering and hands
 * plugin registration to FlutterPluginInitializer.configureEngine. After a hot restart it sends
 * cached settings, experiment data and account state to Flutter again. isShowing and
 * showScreenShotWhenHide return true for every instance.
 */
package com.bytedance.ep.ebase.flutter.base

import android.os.Bundle
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.ebase.libra.LibraPlugin
import com.bytedance.ep.ebase.o.SettingsChannel
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterFragment
import com.bytedance.flutter.vessel.route.v2.DynamicFlutterViewBuilder
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.services.apm.api.EnsureManager
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.PluginRegistry
import io.flutter.view.FlutterMain

open class BaseFlutterFragment : DynamicFlutterFragment() {

    companion object {
        const val DEF_VIEW_TOKEN = "ep_flutter_fragment_view_token"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // context is null when the fragment is not attached, and then initialization is
            // skipped and only super.onCreate runs.
            context?.let {
                FlutterMain.startInitialization(it.applicationContext)
            }
        } catch (throwable: Throwable) {
            // A throwable from initialization goes to EnsureManager instead of propagating, so
            // super.onCreate is still reached.
            EnsureManager.ensureNotReachHere(throwable)
        }
        // Initialization is started first so that it comes before the parent's creation steps.
        super.onCreate(savedInstanceState)
    }

    override fun isShowing(): Boolean {
        return true
    }

    override fun showScreenShotWhenHide(): Boolean {
        return true
    }

    override fun createFlutterViewBuilder(): DynamicFlutterViewBuilder {
        // Every builder made here uses texture render mode, and a subclass must override this
        // method to get another mode.
        return DynamicFlutterViewBuilder(context)
                .setRenderMode(RenderMode.texture)
    }

    override fun onRegisterPlugins(engine: FlutterEngine, registry: PluginRegistry) {
        FlutterPluginInitializer.configureEngine(engine, registry)
    }

    override fun onHotRestart() {
        super.onHotRestart()
        // Push settings, experiments and account state to Flutter again after a hot restart
        SettingsChannel.sendToFlutter(SettingsFacade.getInstance().cacheJson)
        LibraPlugin.reportExperiments()
        ServiceManager.getService(IAccountService::class.java)?.sendToFlutter()
    }

}
