package com.bytedance.ep.settings

import android.os.Looper
import android.os.Message
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.settings.callback.SettingsListener
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ss.android.common.applog.AppLog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServerSettingsTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun aSyncFetchesTheServerSettingsStoresThemAndTellsTheListeners() {
        val app = RuntimeEnvironment.getApplication()
        server.store.table("app_settings", "id").insert(JsonObject().apply {
            addProperty("name", "trim_image_memory")
            add("value", JsonPrimitive(true))
        })
        server.store.table("app_settings", "id").insert(JsonObject().apply {
            addProperty("name", "video_config")
            add("value", JsonObject().apply { addProperty("preload_count", 3) })
        })
        // An app start run by an earlier test in this JVM leaves its config listener, which syncs the
        // settings once the app log has the device's ids: no sync but this test's may start now.
        AppLog.setConfigUpdateListener(null)
        // A fetch that such a start left in flight may have lost its result: Robolectric drops the main
        // looper's messages when a test ends, so the manager would go on waiting for it and only queue
        // this test's sync. It is ended as its failure message ends it.
        ServerSettingManager.getInstance()
            .handleMsg(Message.obtain(null, ServerSettingManager.MSG_SETTING_CHECK_FAILED))
        val facade = SettingsFacade.getInstance()
        val heard = mutableListOf<Pair<Boolean, JSONObject?>>()
        val listener = object : SettingsListener() {
            override fun onSettingsWithFlag(b: Boolean, jsonObject: JSONObject?) {
                heard.add(b to jsonObject)
            }
        }
        facade.addListener(listener)
        try {
            facade.sync(app, true)
            // the fetch runs on a worker; its result reaches the listeners on the main looper (a late
            // result of an earlier test's fetch may reach them first)
            val deadline = System.currentTimeMillis() + 60_000
            while (heard.none { it.first && it.second?.optBoolean("trim_image_memory") == true } &&
                System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            facade.listeners.remove(listener)
        }

        assertTrue("the listener was told of the server's settings",
            heard.any { it.first && it.second?.optBoolean("trim_image_memory") == true })
        assertEquals(true, facade.getSettingOrDefault("trim_image_memory", false))
        assertEquals(3, facade.getSettingOrDefault("preload_count", 0, "video_config"))
    }
}
