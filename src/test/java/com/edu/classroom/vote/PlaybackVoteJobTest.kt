/*
 * Checks a vote during playback. The controller is built through VoteControllerFactory with a
 * Player that records the PlayerListenerStub registrations. The teacher opens a vote through the
 * room's "vote" fsm field. A submission in the playback scene is judged and stored by the time
 * submitVote returns, so no waiting is needed. A seek-complete call to every registered stub hides
 * the vote, and exitRoom removes the stub.
 */
package com.edu.classroom.vote

import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.ClassroomTestRoom.await
import com.edu.classroom.ClassroomTestRoom.idleUntil
import com.edu.classroom.InteractTestRoom
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.vote.decode.VoteFsmFieldDecoder
import com.edu.classroom.vote.decode.VoteMessageDecoder
import com.edu.classroom.vote.manager.VoteControllerFactory
import com.edu.classroom.vote.repository.VoteRepository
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
import javax.inject.Provider

/**
 * A vote in a played-back class: the student's choice is judged and kept on the device, and a seek
 * of the video puts the vote away.
 */
@RunWith(RobolectricTestRunner::class)
class PlaybackVoteJobTest {
    /** The video player's side: the listeners it calls back. */
    private class Player : PlaybackCallback {
        /**
         * Holds each stub between onStart and onStop; its size shows whether the controller is
         * registered with the player.
         */
        val listeners = CopyOnWriteArrayList<PlayerListenerStub>()
        override fun onStart(playerListenerStub: PlayerListenerStub) { listeners.add(playerListenerStub) }
        override fun onStop(playerListenerStub: PlayerListenerStub) { listeners.remove(playerListenerStub) }
    }

    /**
     * Every listener callback appends here in call order, so last() is the latest state.
     */
    private val states = CopyOnWriteArrayList<VoteState>()
    private val listener = object : VoteStateListener {
        override fun onStateChanged(voteState: VoteState) { states.add(voteState) }
        override fun onSubmitted(voteState: SubmittedState) { states.add(voteState) }
        override fun onStarted(voteState: VoteState) { states.add(voteState) }
        override fun onEnded(voteState: VoteState) { states.add(voteState) }
        override fun onReset(voteState: VoteState) { states.add(voteState) }
    }

    @Test
    fun theChoiceIsJudgedAndKeptAndASeekPutsTheVoteAway() {
        val room = InteractTestRoom(ClassroomTestRoom.start("Vote playback"),
            mapOf("vote_group_stat" to VoteMessageDecoder()), mapOf("vote" to VoteFsmFieldDecoder()))
        val player = Player()
        val vote = VoteControllerFactory.create(Provider { room.roomId }, Provider<VoteRepository> { VoteRepositoryImpl() },
            Provider<MessageDispatcher> { room.dispatcher }, Provider<PlaybackCallback> { player },
            Provider<MultiFieldSubscriber> { room.fsm }).get()
        vote.addListener(listener)
        val service = room.enter(vote)
        // Entering the room registers exactly one player listener.
        assertEquals(1, player.listeners.size)

        // Opens vote v1 with status VoteBegin, four options and right options 1 and 3.
        room.teacherSetsField("vote", FsmField.FieldStatus.VoteBegin.value,
            VoteData.Builder().vote_id("v1").right_options(listOf(1, 3)).option_cnt(4).hide_statistic(false).build().encode())
        idleUntil { states.isNotEmpty() }
        assertEquals(StartState(room.roomId, "v1", listOf(1, 3), 4), states.last())

        val answers = CopyOnWriteArrayList<SubmitVoteResponse>()
        // The choice [3, 1] is judged right against the right options [1, 3], so order does not
        // affect the judgment. The submitted state keeps the order as given. single() passes only
        // because the callback has already run once when submitVote returns.
        vote.submitVote(room.roomId, "v1", listOf(3, 1), InteractiveScene.InteractiveScenePlayback, { answers.add(it) }, null)
        assertEquals(VoteAnswerState.VoteAnswerStateRight, answers.single().user_vote_record.answer_state)
        assertEquals(SubmittedState(room.roomId, "v1", listOf(1, 3), 4, listOf(3, 1)), states.last())
        val records = CopyOnWriteArrayList<GetUserVoteRecordResponse>()
        vote.getVoteRecord(room.roomId, "v1", { records.add(it) }, null)
        assertTrue(records.single().has_submitted)
        assertEquals(listOf(3, 1), records.single().user_vote_record.select_options)

        // Simulates the player finishing a seek to 0 by calling every registered stub.
        player.listeners.forEach { it.onSeekComplete(true, 0L) }
        assertTrue(states.last() is HideState)

        // exitRoom completes and the player's onStop empties the list.
        await(service.exitRoom())
        assertEquals(emptyList<PlayerListenerStub>(), player.listeners)
    }
}
