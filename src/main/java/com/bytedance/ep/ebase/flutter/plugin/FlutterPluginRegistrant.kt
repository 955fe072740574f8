/*
 * Wires the app's native Flutter plugins into a PluginRegistry in one pass. registerPlugins first
 * asks isRegistered whether this registry was already set up. isRegistered both tests and claims a
 * marker key, so only the first call on a given registry runs the registrations. Most plugins get
 * a registrar created under a fixed string key. Some are registered through services looked up at
 * run time and are skipped when that service is absent, and one receives the registry itself.
 */
package com.bytedance.ep.ebase.flutter.plugin

import com.bytedance.ep.basebusiness.dialog.app_store_review.AppStoreReviewDialogPluginHolder
import com.bytedance.ep.business_utils.security.SecurityServicePlugin
import com.bytedance.ep.ebase.checkin.CheckInPlugin
import com.bytedance.ep.ebase.floatbar.LastStudyFloatBarPlugin
import com.bytedance.ep.ebase.libra.LibraPlugin
import com.bytedance.ep.ebase.network.NetworkPlugin
import com.bytedance.ep.ebase.k.PayChannel
import com.bytedance.ep.ebase.launch.LaunchHelper
import com.bytedance.ep.ebase.o.SettingsChannel
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.i_gallery.IGalleryService
import com.bytedance.ep.i_im.IIMService
import com.bytedance.ep.pip.PipChannelHandler
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.news.common.service.manager.ServiceManager
import io.flutter.plugin.common.PluginRegistry

object FlutterPluginRegistrant {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun isRegistered(registry: PluginRegistry): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf(registry), this, changeQuickRedirect, false, 2865)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        // The canonical class name serves only as a marker key; no plugin is attached to its
        // registrar.
        val key = FlutterPluginRegistrant::class.java.canonicalName
        if (registry.hasPlugin(key)) {
            return true
        }
        // create key in registry
        registry.registrarFor(key)
        return false
    }

    fun registerPlugins(registry: PluginRegistry) {
        if (PatchProxy.proxy(arrayOf(registry), this, changeQuickRedirect, false, 2864).isSupported) {
            return
        }
        if (isRegistered(registry)) {
            return
        }
        // Each plugin below gets its own registrar, requested under the string key passed here.
        // The key only identifies the plugin to the registry and does not have to match the
        // plugin's class name.
        val registrar = registry.registrarFor("com.bytedance.ep.ebase.network.NetworkPlugin")
        NetworkPlugin.registerWith(registrar)
        // These four services register their own channels against the whole registry; a missing
        // service yields null, and its channels are then silently not registered.
        ServiceManager.getService(
            IAccountService::class.java
        )?.registerChannel(registry)
        ServiceManager.getService(
            IChooserService::class.java
        )?.registerChooserPlugin(registry)
        ServiceManager.getService(
            IIMService::class.java
        )?.registerMethodChannel(registry)
        ServiceManager.getService(
            IGalleryService::class.java
        )?.register(registry)
        // From here on, plugins are registered in a fixed order under fixed keys; changing a key
        // string changes what hasPlugin reports for that plugin on this registry.
        SettingsChannel.register(
            registry.registrarFor("com.bytedance.ep.ebase.settings.SettingsPlugin")
        )
        LibraPlugin.registerWith(
            registry.registrarFor("com.bytedance.ep.ebase.libra.LibraPlugin")
        )
        LogPlugin.register(
            registry.registrarFor("com.bytedance.ep.ebase.flutter.plugin.LogPlugin")
        )
        CheckInPlugin.registerWith(
            registry.registrarFor("package com.bytedance.ep.ebase.check_in.CheckInPlugin")
        )
        PayChannel.register(
            registry.registrarFor("com.bytedance.ep.ebase.pay.EPPayPlugin")
        )
        LastStudyFloatBarPlugin.registerWith(
            registry.registrarFor(
                "com.bytedance.ep.ebase.floatview.LatelyStudyPlugin"
            )
        )
        EpCommonChannelPlugin.register(
            registry.registrarFor(
                "com.bytedance.ep.ebase.flutter.plugin.FlutterCommonPlugin"
            )
        )
        ProfilePlugin.register(
            registry.registrarFor("com.bytedance.ep.ebase.flutter.plugin.ProfilePlugin")
        )
        HomeworkPlugin.register(
            registry.registrarFor("com.bytedance.ep.ebase.flutter.plugin.HomeworkPlugin")
        )
        DeveloperPlugin.registerWith(
            registry.registrarFor(
                "com.bytedance.ep.ebase.flutter.plugin.DeveloperPlugin"
            )
        )
        LaunchHelper.register(
            registry.registrarFor(
                "com.bytedance.ep.ebase.launch.LaunchHelper"
            )
        )
        ClassRoomPlugin.registerWith(
            registry.registrarFor(
                "com.bytedance.ep.ebase.flutter.plugin.ClassRoomPlugin"
            )
        )
        GrowthChannelPlugin.register(
            registry.registrarFor(
                "com.bytedance.ep.ebase.flutter.plugin.GrowthSystemPlugin"
            )
        )
        LessonPlugin.register(
            registry.registrarFor(
                "com.bytedance.ep.ebase.flutter.plugin.VideoLessonPlugin"
            )
        )
        PipChannelHandler.register(
            registry.registrarFor(
                "com.bytedance.ep.overlaywindow.EPOverlayWindowPlugin"
            )
        )
        InAppNotificationPlugin.register(
            registry.registrarFor(
                "com.bytedance.ep.ebase.flutter.plugin.InAppNotificationPlugin"
            )
        )

        AppStoreReviewDialogPluginHolder.register(
            registry.registrarFor(
                "com.bytedance.ep.basebusiness.dialog.app_store_review.AppStoreReviewDialogPlugin"
            )
        )

        // Unlike the others, this plugin is handed the registry instead of a registrar, so how it
        // registers is decided inside that plugin.
        SecurityServicePlugin.registerWith(registry)
    }
}
