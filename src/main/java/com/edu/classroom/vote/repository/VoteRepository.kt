/*
 * Declares the two vote calls, submit and record lookup. Each takes nullable result callbacks and
 * returns a Disposable the caller can keep to cancel the request.
 */
package com.edu.classroom.vote.repository

import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import io.reactivex.disposables.Disposable

interface VoteRepository {

    fun submitVote(roomId: String, voteId: String, selection: List<Int>, scene: InteractiveScene, onSuccess: ((SubmitVoteResponse) -> Unit)?, onFailed: ((Throwable?) -> Unit)?): Disposable

    fun getVoteRecord(roomId: String, voteId: String, onSuccess: ((GetUserVoteRecordResponse) -> Unit)?, onFailed: ((Throwable?) -> Unit)?): Disposable
}
