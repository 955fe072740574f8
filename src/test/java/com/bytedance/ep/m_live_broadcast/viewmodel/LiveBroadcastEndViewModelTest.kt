/*
 * Checks that LiveBroadcastEndViewModel fills liveRoomInfo from the local server. A stored room
 * yields its id, its name and liveOn false, while an id with no row leaves the value null. Both
 * loads are started before the single wait, and the unknown room is asked first.
 */
package com.bytedance.ep.m_live_broadcast.viewmodel

import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveBroadcastEndViewModelTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun theEndedRoomsInfoComesFromTheServerAndAnUnknownRoomLeavesItEmpty() {
        server.store.table("room", "room_id").insert(JsonObject().apply {
            addProperty("room_id", 7)
            addProperty("room_name", "数学直播课")
        })

        val unknown = LiveBroadcastEndViewModel()
        // The second argument is passed as null for both loads.
        unknown.loadRoomInfo("8", null)
        val known = LiveBroadcastEndViewModel()
        known.loadRoomInfo("7", null)

        // Loading is asynchronous, so the main looper is run until the known room's value is
        // posted.
        awaitOnMainLooper { known.liveRoomInfo.value != null }
        assertEquals(7L, known.liveRoomInfo.value!!.roomId)
        assertEquals("数学直播课", known.liveRoomInfo.value!!.roomName)
        assertEquals(false, known.liveRoomInfo.value!!.liveOn)
        // Room 8 has no row in the store, so its value stays null rather than holding an empty
        // object.
        assertNull(unknown.liveRoomInfo.value)
    }
}
