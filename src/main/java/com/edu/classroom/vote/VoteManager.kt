/*
 * Declares the vote feature's contract on top of the room lifecycle hooks. It has two subjects,
 * one pushing group statistics and one pushing an open flag, and it registers listeners for state
 * changes. Submitting a vote and looking up a record report through callbacks rather than return
 * values.
 */
package com.edu.classroom.vote

import com.edu.classroom.base.config.ToggleOptions
import com.edu.classroom.room.RoomLifecycleCallbacks
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import edu.drariza.vote.VoteGroupStatistic
import io.reactivex.subjects.PublishSubject

interface VoteManager : RoomLifecycleCallbacks {

    /**
     * A PublishSubject replays nothing, so a subscriber only sees statistics emitted after it
     * subscribes.
     */
    val statisticSubject: PublishSubject<VoteGroupStatistic>

    val openStatusSubject: PublishSubject<Boolean>

    fun setConfig(config: ToggleOptions)

    fun addListener(listener: VoteStateListener)

    fun removeListener(listener: VoteStateListener)

    /**
     * 提交答案
     */
    fun submitVote(
        roomId: String,
        voteId: String,
        selectOptions: List<Int>,
        interactiveScene: InteractiveScene,
        onSubmitSuccess: ((SubmitVoteResponse) -> Unit)?,
        onSubmitFailed: ((Throwable?) -> Unit)?
    )

    /**
     * Both callbacks are nullable, so either outcome may go unhandled, and the failure callback
     * may receive a null Throwable.
     */
    fun getVoteRecord(
        roomId: String,
        voteId: String,
        onSuccess: ((GetUserVoteRecordResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    )
}
