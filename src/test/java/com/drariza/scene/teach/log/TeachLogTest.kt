/*
 * Checks the reason parameter that logEndStudent puts on its event for each close state. reasonFor
 * hands logEndStudent an EventSink that asserts the event name and keeps the params bundle. It
 * then returns the bundle's reason string.
 */
package com.drariza.scene.teach.log

import android.app.Application
import android.os.Bundle
import com.edu.classroom.base.event.EventSink
import com.edu.classroom.room.module.CloseInfo
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.FsmCloseRoomType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The student's "class ended" event: the room's close state gives the reason that is reported.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeachLogTest {
    private fun reasonFor(close: RoomCloseState.Close, detail: String? = null): String? {
        // sent stays null if logEndStudent never calls onEvent, and reasonFor then returns null.
        var sent: Bundle? = null
        TeachLog.logEndStudent(object : EventSink {
            override fun onEvent(event: String, params: Bundle?) {
                assertEquals("classroom_EP_mobile_end_student", event)
                sent = params
            }
        }, detail, close)
        return sent?.getString("reason")
    }

    @Test
    fun closeStateGivesTheReportedReason() {
        // A CloseInfo whose close_room_type is audit, paired below with a Normal close type.
        val audit = CloseInfo("", close_room_type = FsmCloseRoomType.FsmCloseRoomTypeAudit)
        // An audit close from the server wins over a normal close type.
        assertEquals("4", reasonFor(RoomCloseState.Close(CloseType.Normal, audit)))
        // Teacher and student illegal closes give the same reason as an audit close, 4.
        assertEquals("4", reasonFor(RoomCloseState.Close(CloseType.TeacherIllegal, null)))
        assertEquals("4", reasonFor(RoomCloseState.Close(CloseType.StudentIllegal, null)))
        // A forced close reports 2.
        assertEquals("2", reasonFor(RoomCloseState.Close(CloseType.ForceClose, null)))
        // A Normal close whose CloseInfo has no audit type, with a detail string, reports 1.
        assertEquals("1", reasonFor(RoomCloseState.Close(CloseType.Normal, CloseInfo("")), "teacher ended"))
    }
}
