/*
 * Implements VoteRepository on a VoteApi created from the classroom network service. Each call
 * builds a request from its arguments and runs it on the io scheduler. Results arrive on the
 * Android main thread through companion extension functions that accept null callbacks. Failures
 * are printed before being forwarded, and a submit response without user_vote_record is turned
 * into a failure.
 */
package com.edu.classroom.vote.repository

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.vote.api.VoteApi
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordRequest
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteRequest
import edu.drariza.vote.SubmitVoteResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class VoteRepositoryImpl @Inject constructor() : VoteRepository {

    /**
     * Created once per repository instance and shared by both calls.
     */
    private val voteApi = ClassroomConfig2.instance.networkService.create(VoteApi::class.java)

    /**
     * 获取投票记录
     */
    override fun getVoteRecord(
        roomId: String,
        voteId: String,
        onSuccess: ((GetUserVoteRecordResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    ): Disposable {
        val request = GetUserVoteRecordRequest.Builder()
            .room_id(roomId)
            .vote_id(voteId)
            .build()
        // Network work runs on Schedulers.io() and callbacks are delivered on the Android main
        // thread.
        return voteApi.getVoteRecord(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess.onRecordSuccess(it) }, { e -> onFailed.onRecordFailure(e) })
    }

    companion object {

        /**
         * The receiver is the caller's nullable callback; a null callback drops the result
         * silently.
         */
        private fun Function1<GetUserVoteRecordResponse, Unit>?.onRecordSuccess(it: GetUserVoteRecordResponse) {
            this?.invoke(it)
        }

        /**
         * The stack trace is printed even when no callback is registered.
         */
        private fun Function1<Throwable?, Unit>?.onRecordFailure(e: Throwable) {
            e.printStackTrace()
            this?.invoke(e)
        }

        private fun Function1<Throwable?, Unit>?.onSubmitFailure(e: Throwable) {
            e.printStackTrace()
            this?.invoke(e)
        }

        private fun Function1<SubmitVoteResponse, Unit>?.onSubmitSuccess(
            onFailed: Function1<Throwable?, Unit>?,
            it: SubmitVoteResponse
        ) {
            // A response lacking user_vote_record goes to onFailed with a null Throwable instead
            // of onSuccess, so failure handlers must accept null.
            if (it.user_vote_record != null) {
                this?.invoke(it)
            } else {
                onFailed?.invoke(null)
            }
        }

    }

    /**
     * 提交投票
     */
    override fun submitVote(
        roomId: String,
        voteId: String,
        selection: List<Int>,
        scene: InteractiveScene,
        onSuccess: ((SubmitVoteResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    ): Disposable {
        val request = SubmitVoteRequest.Builder()
            .room_id(roomId)
            .vote_id(voteId)
            .select_options(selection)
            .interactive_scene(scene)
            .build()

        // onSubmitSuccess also receives onFailed so it can reroute a response that has no record.
        return voteApi.submitVote(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { onSuccess.onSubmitSuccess(onFailed, it) },
                { e -> onFailed.onSubmitFailure(e) })
    }

}
