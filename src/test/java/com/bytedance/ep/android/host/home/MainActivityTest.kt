package com.bytedance.ep.android.host.home

import android.content.Intent
import com.bytedance.ep.ebase.FlutterTestChannels
import com.bytedance.ep.ebase.flutter.FlutterCommonPlugin
import com.bytedance.ep.ebase.o.SettingsChannel
import com.bytedance.ep.settings.SettingsFacade
import io.flutter.plugin.common.JSONMethodCodec
import io.flutter.plugin.common.StandardMethodCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

/*
 * The activity is never destroyed here (that ends the process). A sandbox of its own (the extra
 * instrumented package makes Robolectric load the classes afresh): the process-wide state that the
 * screen changes (the network channel's installed presenter) stays apart from the other tests'.
 */
@Config(instrumentedPackages = ["com.bytedance.ep.android.host"])
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun theHomeScreenHandsTheSettingsAndTheIntentsItGetsToFlutter() {
        // What the program's start holds when the home screen opens: the app, its local settings.
        val app = RuntimeEnvironment.getApplication()
        SettingsFacade.getInstance().setValue("trim_image_memory", true, "main_settings")

        val common = FlutterTestChannels(StandardMethodCodec.INSTANCE)
        FlutterCommonPlugin.registerWith(common.registrar)
        val settings = FlutterTestChannels(JSONMethodCodec.INSTANCE)
        SettingsChannel.register(settings.registrar)

        val opened = Intent(app, MainActivity::class.java)
            .putExtra("from_outside", true).putExtra("schema", "ep://course/detail?id=7")
        val home = Robolectric.buildActivity(MainActivity::class.java, opened).setup()

        // The settings the app holds went to Flutter once, as the local ones.
        val pushed = settings.sent.single()
        assertEquals("ep_settings_method_channel" to "onSettingsLoaded", pushed.first to pushed.second.method)
        assertEquals(false, pushed.second.argument<Boolean>("fromServer"))
        assertEquals(true, pushed.second.argument<JSONObject>("settingsData")!!.getJSONObject("main_settings")
            .getBoolean("trim_image_memory"))
        // The page the outside link names is opened by Flutter.
        assertEquals(listOf("openSchema" to "ep://course/detail?id=7"), common.sent.map { it.second.method to it.second.arguments })

        // A later intent that asks for the home page pops Flutter's pages back to the feed.
        home.newIntent(Intent().putExtra("pop_until_home_page", true))
        assertEquals("popUntilHomePage" to "feed", common.sent.last().let { it.second.method to it.second.arguments })
        // An outside link that wins over it; a dynamic one goes to Flutter's resolver.
        home.newIntent(Intent().putExtra("from_outside", true).putExtra("pop_until_home_page", true)
            .putExtra("schema", "ep://dynamic_resolve/page?id=3"))
        assertEquals("dynamicResolve" to "ep://dynamic_resolve/page?id=3", common.sent.last().let { it.second.method to it.second.arguments })
        assertEquals(3, common.sent.size)
    }
}
