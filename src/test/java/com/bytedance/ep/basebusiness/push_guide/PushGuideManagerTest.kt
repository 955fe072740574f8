/*
 * Checks the inline push guide against a LocalServer whose push_settings row has the user's
 * official pushes set to 1 (off). With the local notification setting stored as false,
 * showInlineGuide adds one PushGuideView. Its confirm is expected to set the local setting to true
 * and the server's official field to 0. SettingsFacade is pointed at the local server, and its
 * local settings are loaded before the guide is used.
 */
package com.bytedance.ep.basebusiness.push_guide

import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.R
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.settings.LocalSettingManager
import com.bytedance.ep.settings.SettingsFacade
import com.google.gson.JsonObject
import epserver.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushGuideManagerTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun withPushOffTheInlineGuideShowsAndItsConfirmTurnsPushOnAtTheServerAndLocally() {
        val app = RuntimeEnvironment.getApplication()
        // the server has the user's official pushes off (1)
        server.store.table("push_settings", "user_id").insert(JsonObject().apply {
            addProperty("user_id", 1)
            addProperty("official", 1)
        })
        val facade = SettingsFacade.getInstance()
        facade.init(app, "http://localhost/", null)
        LocalSettingManager.INSTANCE.loadSettings(app)
        // Stores notifications as off before the guide is asked to show.
        PushGuideManager.saveNotificationSetting(false)

        val root = FrameLayout(app)
        PushGuideManager.showInlineGuide(root, 0, "course_detail")
        assertEquals(1, root.childCount)
        assertTrue(root.getChildAt(0) is PushGuideView)

        root.findViewById<TextView>(R.id.btnConfirm).performClick()
        // Polls for up to 60 s, idling the main looper and sleeping 20 ms each round so that work
        // on other threads can finish. If the deadline passes, the assertions below fail plainly.
        val deadline = System.currentTimeMillis() + 60_000
        while (facade.getSettingOrDefault("app_notification_enabled", false, "local_settings") != true &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(true, facade.getSettingOrDefault("app_notification_enabled", false, "local_settings"))
        assertEquals(0L, Store.lng(server.store.table("push_settings", "user_id").get(1L), "official"))
    }
}
