package com.bytedance.ep.settings

import android.app.Application
import android.os.Looper
import com.bytedance.ep.ebase.o.SettingsInitializer
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.settings.callback.SettingsListener
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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
        // as the program's start does: the facade is started, the stored settings loaded
        SettingsInitializer.init(app)
        val facade = SettingsFacade.getInstance()
        facade.loadLocalSettings()
        val heard = mutableListOf<Pair<Boolean, JSONObject?>>()
        val listener = object : SettingsListener() {
            override fun onSettingsWithFlag(b: Boolean, jsonObject: JSONObject?) {
                heard.add(b to jsonObject)
            }
        }
        facade.addListener(listener)
        try {
            facade.sync(app, true)
            // the fetch runs on a worker; its result reaches the listeners on the main looper
            val deadline = System.currentTimeMillis() + 60_000
            while (heard.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        } finally {
            facade.listeners.remove(listener)
        }

        assertEquals(1, heard.size)
        assertEquals(true, heard[0].first)
        assertEquals(true, facade.getSettingOrDefault("trim_image_memory", false))
        assertEquals(3, facade.getSettingOrDefault("preload_count", 0, "video_config"))
        assertTrue(heard[0].second!!.getBoolean("trim_image_memory"))
    }
}
