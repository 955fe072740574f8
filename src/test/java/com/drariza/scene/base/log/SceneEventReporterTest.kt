package com.drariza.scene.base.log

import android.os.Bundle
import com.edu.classroom.ClassroomTestRoom
import com.ss.android.common.lib.AppLogNewUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The scene's event reporter: allowed events go out with the room's common fields, others are
 * dropped.
 */
@RunWith(RobolectricTestRunner::class)
class SceneEventReporterTest {
    @Test
    fun allowedEventsCarryTheCommonFieldsOthersAreDropped() {
        ClassroomTestRoom.start("events")
        val reporter = SceneEventReporter(Bundle().apply { putString("play_mode", "live") })
        // the log keeps its newest events only, so the events after its last one are read, not its size
        val before = AppLogNewUtils.getEvents().lastOrNull()

        reporter.onEvent("not_a_scene_event", Bundle())
        assertSame(before, AppLogNewUtils.getEvents().lastOrNull())

        reporter.onEvent("ask_micro", null)
        val events = AppLogNewUtils.getEvents()
        val sent = events.drop(events.indexOfFirst { it === before } + 1)
        assertEquals("ask_micro", sent.first().name)
        val params = sent.first().params
        assertEquals("live", params.getString("play_mode"))
        assertEquals("1", params.getString("is_sdkclass"))
        assertEquals("0", params.getString("class_type"))
    }
}
