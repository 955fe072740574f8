/*
 * Checks a live vote that the teacher opens through the room's fsm field "vote". votingRoom
 * registers a decoder for vote_group_stat messages and one for the vote field, and builds a
 * VoteController with a repository that talks to the test server. It adds the shared listener
 * before entering the room, so the first state is captured. openVote sets the field with a chosen
 * status and fixed data: vote v1, four options, right option 2. The tests submit, read the record,
 * and check that a second submission fails and that closing reaches the listener.
 */
package com.edu.classroom.vote

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.vote.decode.VoteFsmFieldDecoder
import com.edu.classroom.vote.decode.VoteMessageDecoder
import com.edu.classroom.vote.manager.VoteController
import com.edu.classroom.vote.repository.VoteRepositoryImpl
import edu.drariza.common.FsmField
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import edu.drariza.vote.VoteAnswerState
import edu.drariza.vote.VoteData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/** A vote the teacher opens reaches the student through the room's fsm; the student votes once. */
@RunWith(RobolectricTestRunner::class)
class VoteJobTest {
    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time;
     * last() is the latest state.
     */
    private val states = CopyOnWriteArrayList<VoteState>()
    private val listener = object : VoteStateListener {
        override fun onStateChanged(voteState: VoteState) { states.add(voteState) }
        override fun onSubmitted(voteState: SubmittedState) { states.add(voteState) }
        override fun onStarted(voteState: VoteState) { states.add(voteState) }
        override fun onEnded(voteState: VoteState) { states.add(voteState) }
        override fun onReset(voteState: VoteState) { states.add(voteState) }
    }

    private fun votingRoom(name: String): Pair<InteractTestRoom, VoteController> {
        val room = InteractTestRoom(ClassroomTestRoom.start(name),
            mapOf("vote_group_stat" to VoteMessageDecoder()), mapOf("vote" to VoteFsmFieldDecoder()))
        val vote = VoteController(room.roomId, VoteRepositoryImpl(), room.dispatcher, room.fsm)
        vote.addListener(listener)
        room.enter(vote)
        return room to vote
    }

    /**
     * The same vote data is sent for both opening and closing; only the field status changes.
     */
    private fun openVote(room: InteractTestRoom, status: FsmField.FieldStatus) = room.teacherSetsField("vote", status.value,
        VoteData.Builder().vote_id("v1").right_options(listOf(2)).option_cnt(4).hide_statistic(false).build().encode())

    @Test
    fun anOpenedVoteIsShownAndTheStudentsChoiceIsJudgedAndKept() {
        val (room, vote) = votingRoom("Vote 1")
        openVote(room, FsmField.FieldStatus.VoteBegin)
        idleUntil { states.isNotEmpty() }
        assertEquals(StartState(room.roomId, "v1", listOf(2), 4), states.last())

        val answers = CopyOnWriteArrayList<SubmitVoteResponse>()
        // In the live scene the judgment comes from the server, so the test waits for the
        // callback. The choice [2] matches the right options and is judged right.
        vote.submitVote(room.roomId, "v1", listOf(2), InteractiveScene.InteractiveSceneLive, { answers.add(it) }, null)
        idleUntil { answers.isNotEmpty() }
        assertEquals(VoteAnswerState.VoteAnswerStateRight, answers[0].user_vote_record.answer_state)
        assertEquals(SubmittedState(room.roomId, "v1", listOf(2), 4, listOf(2)), states.last())

        val records = CopyOnWriteArrayList<GetUserVoteRecordResponse>()
        vote.getVoteRecord(room.roomId, "v1", { records.add(it) }, null)
        idleUntil { records.isNotEmpty() }
        assertTrue(records[0].has_submitted)
        assertEquals(listOf(2), records[0].user_vote_record.select_options)
    }

    @Test
    fun aSecondVoteIsRefusedAndAClosedVoteClosesTheView() {
        val (room, vote) = votingRoom("Vote 2")
        openVote(room, FsmField.FieldStatus.VoteBegin)
        idleUntil { states.isNotEmpty() }
        val answers = CopyOnWriteArrayList<Any>()
        // The choice [1, 2] differs from the right option [2] and is judged wrong. The error
        // callback records the throwable, or "failed" when it receives null.
        vote.submitVote(room.roomId, "v1", listOf(1, 2), InteractiveScene.InteractiveSceneLive, { answers.add(it) }, { answers.add(it ?: "failed") })
        idleUntil { answers.size == 1 }
        assertEquals(VoteAnswerState.VoteAnswerStateWrong, (answers[0] as SubmitVoteResponse).user_vote_record.answer_state)
        // A second submission for v1 ends in the error callback; answers[1] is the throwable.
        vote.submitVote(room.roomId, "v1", listOf(2), InteractiveScene.InteractiveSceneLive, { answers.add(it) }, { answers.add(it ?: "failed") })
        idleUntil { answers.size == 2 }
        assertTrue(answers[1] is Throwable)

        // Setting the field to VoteClose moves the listener to ClosedState.
        openVote(room, FsmField.FieldStatus.VoteClose)
        idleUntil { states.last() is ClosedState }
    }
}
