package com.bytedance.ep.m_classroom.stimulate

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.stimulate.decoder.StimulateToOneDecoder
import edu.drariza.stimulate.StimulateMessageToOne
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The classroom's stimulate awards: an award the teacher sends to this student reaches the
 * screens' totals (trophies and likes) through the classroom's stimulate manager, as the
 * stimulate fragment subscribes it; another student's award does not count as theirs.
 */
@RunWith(RobolectricTestRunner::class)
class StimulateManagerJobTest {
    @Test
    fun anAwardToThisStudentAddsToTheirTrophiesAndLikes() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Stimulate"),
            mapOf("stimulate_to_one" to StimulateToOneDecoder()))
        val stimulate = com.edu.classroom.stimulate.StimulateManager(room.dispatcher, room.roomId)
        stimulate.init()
        stimulate.subscribeStimulateEntity(StimulateManager, null)
        room.enter()
        StimulateManager.clear()
        idleUntil { StimulateManager.trophyTotalLive.value == 0 && StimulateManager.likeTotalLive.value == 0 }

        val award = """{"obtained_awards":[{"currency":4,"number":2},{"currency":3,"number":5}]}"""
        room.teacherSends("stimulate_to_one", StimulateMessageToOne.Builder()
            .user_id("someone-else").stimulate_content(award).build().encode())
        room.teacherSends("stimulate_to_one", StimulateMessageToOne.Builder()
            .user_id(ClassroomTestRoom.USER_ID).stimulate_content(award).build().encode())
        // the other student's award came first: once this student's shows, it has been heard
        idleUntil { (StimulateManager.trophyTotalLive.value ?: 0) >= 2 }
        assertEquals(2, StimulateManager.trophyTotalLive.value)
        assertEquals(5, StimulateManager.likeTotalLive.value)
        stimulate.unsubscribe()
    }
}
