/*
 * Drives the settings method channel from a fake Dart side that uses the JSON codec. A "set" call
 * writes through to SettingsFacade, and "getSettings" returns the settings grouped by path. A
 * native setValue is pushed out on the same channel. The push is read straight after setValue,
 * with no looper step, so it must be sent synchronously.
 */
package com.bytedance.ep.ebase.o

import com.bytedance.ep.ebase.FlutterTestChannels
import com.bytedance.ep.settings.SettingsFacade
import io.flutter.plugin.common.JSONMethodCodec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsChannelTest {

    private val channel = "ep_settings_method_channel"

    @Test
    fun flutterReadsAndWritesSettingsAndHearsOfNativeChanges() {
        val app = RuntimeEnvironment.getApplication()
        val settings = SettingsFacade.getInstance()
        val dart = FlutterTestChannels(JSONMethodCodec.INSTANCE)
        SettingsChannel.register(dart.registrar)

        // A dotted key names the setting under its path; "set" replies with null.
        assertNull(
            dart.call(channel, "set", JSONObject().put("main_settings.enable_eye_protection_mode", false)))
        // The default given is true, so reading false shows that the write landed under
        // main_settings.
        assertFalse(settings.getSettingOrDefault("enable_eye_protection_mode", true, "main_settings"))
        val read = dart.call(channel, "getSettings", null) as JSONObject
        assertEquals(false, read.getJSONObject("main_settings").get("enable_eye_protection_mode"))

        // A setting changed on the native side reaches Flutter with the whole settings.
        settings.setValue("feed_page_size", 20)
        // dart.sent records each message the native side sent, as a channel name paired with its
        // method call. The last one is the push for this change.
        val (name, pushed) = dart.sent.last()
        assertEquals(channel, name)
        assertEquals("onSettingsLoaded", pushed.method)
        assertEquals(20, pushed.argument<JSONObject>("settingsData").getInt("feed_page_size"))
        assertEquals(false, pushed.argument<Boolean>("fromServer"))
    }
}
