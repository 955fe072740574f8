/*
 * Serves vote records and submissions during playback from local state, with no network request.
 * init registers playbackListener through clearVoteState, which lets a finished seek hide the
 * vote, and destroy passes the same listener to onStop. submitVote stores a Committed
 * VoteRecordState in voteRecords, keyed by vote id, and getVoteRecord reads that entry back, so a
 * record exists only after a submit through this controller.
 */
package com.edu.classroom.vote.manager

import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.vote.model.VoteRecordState
import com.edu.classroom.vote.api.VoteLogger
import com.edu.classroom.vote.repository.VoteRepository
import edu.drariza.common.ErrNo
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import edu.drariza.vote.UserVoteRecord
import edu.drariza.vote.VoteAnswerState
import javax.inject.Inject
import javax.inject.Named

class PlaybackVoteController @Inject constructor(
    @Named
    private val roomId: String,
    voteRepo: VoteRepository,
    messageDispatcher: MessageDispatcher,
    private var playStatusHandler: PlaybackCallback,
    fsmManager: MultiFieldSubscriber
) : AbstractVoteManager(roomId, voteRepo, messageDispatcher, fsmManager) {

    private var playbackActive = false

    override fun init() {
        // The base init runs first, and then clearVoteState registers the player listener.
        super.init()
        clearVoteState()
    }

    private val playbackListener = object : PlayerListenerStub() {

        override fun onPlayerStart() {
            super.onPlayerStart()
            playbackActive = true
        }

        override fun onSeekComplete(complete: Boolean, position: Long) {
            super.onSeekComplete(complete, position)
            // Only a finished seek hides the vote; an incomplete seek leaves it shown.
            if (complete) {
                playbackActive = true
                hideVote()
            }
        }
    }

    private fun clearVoteState() {
        // Hands playbackListener to playStatusHandler.onStart; destroy later passes this same
        // instance to onStop.
        playStatusHandler.onStart(playbackListener)
    }
    override fun destroy() {
        playStatusHandler.onStop(playbackListener)
    }

    override fun getVoteRecord(
        roomId: String,
        voteId: String,
        onSuccess: ((GetUserVoteRecordResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    ) {
        // Nothing is built when onSuccess is null, and onFailed is never called. A vote id with no
        // stored entry yields has_submitted false and empty select_options.
        onSuccess?.let {
            val response = GetUserVoteRecordResponse.Builder().apply {
                has_submitted = voteRecords[voteId]?.status == VoteStatus.Committed
                user_vote_record = UserVoteRecord.Builder().apply {
                    this.vote_id = voteId
                    select_options = voteRecords[voteId]?.selectOptions ?: ArrayList()
                }.build()

                // Reports with true as the second argument, where VoteController passes false.
                VoteLogger.reportVoteRecordSuccess(
                    user_vote_record.vote_id,
                    true,
                    has_submitted,
                    user_vote_record.select_options
                )
            }.build()

            onSuccess.invoke(response)
        }
    }

    override fun submitVote(
        roomId: String,
        voteId: String,
        selection: List<Int>,
        scene: InteractiveScene,
        onSuccess: ((SubmitVoteResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    ) {
        // Any earlier entry for this vote id is replaced, so the latest selection wins.
        voteRecords[voteId] = VoteRecordState().apply {
            status = VoteStatus.Committed
            this.voteId = voteId
            selectOptions = selection
        }

        val voteData = this.voteData
        val rightOptions = voteData?.right_options ?: emptyList()
        val rightSet = rightOptions.toList()
        val selectionSet = selection.toList()
        // The answer is right when the sizes match and every selected option is a right one, in
        // any order. With right options [1, 3], selection [3, 1] is right and selection [1] is
        // wrong. With no voteData, only an empty selection counts as right.
        val voteAnswerState = if (rightSet.size == selectionSet.size && rightSet.containsAll(selectionSet)) {
            VoteAnswerState.VoteAnswerStateRight
        } else {
            VoteAnswerState.VoteAnswerStateWrong
        }

        // The base-class single-argument submitVote runs only while the switch is not VoteClose;
        // the response below is delivered either way.
        if (currentSwitch != VoteSwitch.VoteClose) {
            submitVote(selection)
        }

        // Reports success with the locally computed answer state.
        onSuccess?.invoke(
            SubmitVoteResponse(
                ErrNo.SUCCESS,
                "",
                UserVoteRecord(voteId, voteAnswerState, selection),
                0, ""
            )
        )
    }

}
