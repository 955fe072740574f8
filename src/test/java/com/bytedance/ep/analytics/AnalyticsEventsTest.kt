/*
 * Checks, under Robolectric with a plain Application, that a material event helper records its
 * event through AppLogNewUtils, whose recorded events the test reads back in order.
 */
package com.bytedance.ep.analytics

import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AnalyticsEventsTest {

    @Test
    fun eventHelpersRecordTheirEventWithTheGivenParams() {
        MaterialEventHelper.logMaterialAddConfirm("c1", "42", "chat", null, "1", 3L, null, 0L, JSONObject())

        // Takes the most recent event, so events left by earlier calls in the same process don't
        // matter.
        val event = AppLogNewUtils.getEvents().last()
        assertEquals("material_add_confirm", event.name)
        // Null values are left out; the rest keep their names and values.
        assertEquals("42", event.params.getString("course_id"))
        assertEquals(3L, event.params.getLong("pic_cnt"))
        // A param whose value was passed as null is absent rather than stored as null.
        assertFalse(event.params.has("entrance"))
    }
}
