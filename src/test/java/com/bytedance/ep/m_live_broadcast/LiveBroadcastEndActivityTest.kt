/*
 * Tests the live broadcast end page in Robolectric. A room row is put in the local server's store,
 * and the end route is opened with that room's id. The intent the router recorded is then built
 * into a real activity. The test waits on the main looper until the room's close reason is bound
 * and checks the page's figures. It then taps close and expects the page to finish.
 */
package com.bytedance.ep.m_live_broadcast

import android.view.View
import android.widget.TextView
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.router.SmartRouter
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The live broadcast's end page, opened by its route in the program as the start joins it. */
@RunWith(RobolectricTestRunner::class)
class LiveBroadcastEndActivityTest {

    /**
     * The rule supplies the server whose store the page's room request reads, so every row has to
     * be inserted before the route is opened.
     */
    @get:Rule
    val server = LocalServer()

    @Test
    fun theEndRouteShowsTheEndedRoomsFiguresAndTheCloseButtonLeaves() {
        // The row holds only an id, a name and a close reason, with no viewer count or duration,
        // and the page is expected to show 0 and 00:00:00 for those.
        server.store.table("room", "room_id").insert(JsonObject().apply {
            addProperty("room_id", 7)
            addProperty("room_name", "Maths live")
            addProperty("close_reason", "The teacher ended the broadcast")
        })
        val app = RuntimeEnvironment.getApplication()
        // Robolectric records the start instead of launching it, so the next line takes the intent
        // off the application's shadow and builds it with setup(). The id goes in as the string
        // "7", while the store holds the number 7.
        assertTrue(SmartRouter.buildRoute(app, "//live_room/end").withParam("room_id", "7").open())
        val screen = Robolectric.buildActivity(LiveBroadcastEndActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()

        val reason = screen.findViewById<TextView>(R.id.tv_close_reason)
        // The room info arrives asynchronously, and a non-empty close reason is the sign it has
        // been bound, so the other fields are only read after this wait.
        awaitOnMainLooper { reason.text.isNotEmpty() }
        assertEquals("The teacher ended the broadcast", reason.text.toString())
        assertEquals("0", screen.findViewById<TextView>(R.id.tv_viewer_count).text.toString())
        assertEquals("Duration 00:00:00", screen.findViewById<TextView>(R.id.tv_duration).text.toString())

        screen.findViewById<View>(R.id.iv_close).performClick()
        // isFinishing turns true only once the close button's click has called finish on the page.
        assertTrue(screen.isFinishing)
    }
}
