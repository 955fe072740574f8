/*
 * Checks that EnterRoomLogger.logEnterRoom leaves an event on the monitor returned by provide(). A
 * test room is started before logging.
 */
package com.drariza.scene.entry

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.base.sdkmonitor.provide
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Entering a room is counted on the scene's monitor service.
 */
@RunWith(RobolectricTestRunner::class)
class EnterRoomLoggerTest {
    @Test
    fun enteringARoomIsReportedToTheMonitor() {
        ClassroomTestRoom.start("monitor")
        EnterRoomLogger.logEnterRoom()
        // Only the last event is examined, so events from earlier calls do not matter. The
        // enter_room label is searched for anywhere in the event's string form.
        val event = provide()!!.events.last()
        assertEquals("scene_service", event.getString("name"))
        assertTrue(event.toString().contains("enter_room"))
    }
}
