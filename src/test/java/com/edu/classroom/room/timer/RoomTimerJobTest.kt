package com.edu.classroom.room.timer

import android.os.Looper
import android.util.Log
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.room.module.RoomInfoProvider
import edu.drariza.common.RoomUserBaseInfo
import edu.drariza.common.RoomInfo
import edu.drariza.common.Section
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/**
 * The room's ring, as the classroom's factory makes it and the room hands it the room it entered:
 * it rings when the class starts and when each section ends, and stops when the room is left.
 */
@RunWith(RobolectricTestRunner::class)
class RoomTimerJobTest {
    private fun rings() = ShadowLog.getLogsForTag("classroom_room").count { it.msg == "ring" }

    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun theRoomRingsAtTheStartAndAtEachSectionEndUntilItIsLeft() {
        ClassroomTestRoom.start("ring room")
        // the app's classroom logs errors only: the ring's log is read here
        EduLogger.setLevel(Log.INFO)
        val now = NtpClock.currentTimeMillis() / 1000
        val info = RoomInfo.Builder()
            .scheduled_begin_ts(now + 60)
            .scheduled_end_ts(now + 60 + 1500)
            .section_list(listOf(Section.Builder().duration_second(600).build(), Section.Builder().duration_second(900).build()))
            .build()
        val timer = StateFactory.getInstance().provideStateModel()

        timer.onRoomEntered(object : RoomInfoProvider {
            override val roomInfo: RoomInfo = info
            override val userInfo: RoomUserBaseInfo? = null
            override val classroomConfig: ClassroomConfigBundle? = null
        }).blockingAwait()
        pass(58)
        assertEquals(0, rings())
        pass(4)
        assertEquals("the class started", 1, rings())
        pass(600)
        assertEquals("the first section ended", 2, rings())

        timer.onRoomExit().blockingAwait()
        pass(2000)
        assertEquals("no ring after the room was left", 2, rings())
    }
}
