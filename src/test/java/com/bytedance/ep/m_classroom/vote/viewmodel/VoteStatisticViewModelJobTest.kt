/*
 * Checks VoteStatisticViewModel against a real VoteController in a test room. A vote field with
 * hide_statistic false should turn enabled to true. A group statistic message sent afterwards for
 * the same vote id should then appear in statistic. Both values are LiveData that fill in after
 * the room delivers the decoded data, so each check first waits until the value is non-null.
 */
package com.bytedance.ep.m_classroom.vote.viewmodel

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.vote.decode.VoteFsmFieldDecoder
import com.edu.classroom.vote.decode.VoteMessageDecoder
import com.edu.classroom.vote.manager.VoteController
import com.edu.classroom.vote.repository.VoteRepositoryImpl
import edu.drariza.common.FsmField
import edu.drariza.vote.VoteData
import edu.drariza.vote.VoteGroupStatistic
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The vote's group statistic on the classroom's vote manager: shown when the teacher's vote lets it. */
@RunWith(RobolectricTestRunner::class)
class VoteStatisticViewModelJobTest {

    @Test
    fun aVoteWithItsStatisticShownOpensThePanelAndTheGroupCountsReachIt() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Vote statistic"),
            mapOf("vote_group_stat" to VoteMessageDecoder()), mapOf("vote" to VoteFsmFieldDecoder()))
        val vote = VoteController(room.roomId, VoteRepositoryImpl(), room.dispatcher, room.fsm)
        room.enter(vote)
        // The model is built after the controller enters the room and before any vote, so it only
        // sees data that arrives later.
        val model = VoteStatisticViewModel(vote)

        room.teacherSetsField("vote", FsmField.FieldStatus.VoteBegin.value,
            VoteData.Builder().vote_id("v1").right_options(listOf(2)).option_cnt(4).hide_statistic(false).build().encode())
        // Waits for any value first, so a false here fails the assertion instead of timing out.
        idleUntil { model.enabled.value != null }
        assertEquals(true, model.enabled.value)

        // The statistic carries vote id v1, the same vote that was opened above.
        room.teacherSends("vote_group_stat", VoteGroupStatistic.Builder().vote_id("v1").build().encode())
        idleUntil { model.statistic.value != null }
        assertEquals("v1", model.statistic.value!!.vote_id)
    }
}
