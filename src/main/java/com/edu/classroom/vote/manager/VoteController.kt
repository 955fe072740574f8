/*
 * Sends vote record queries and vote submissions through VoteRepository and passes the results to
 * the caller's callbacks. Each repository call returns a Disposable, which is added to the
 * disposables container held by the base class. A submission measures elapsed time with NtpClock
 * from just before the request. It logs a numeric status to both VoteLogger and SdkMonitorLogger:
 * 0 on success or a negative code on failure.
 */
package com.edu.classroom.vote.manager

import android.os.Bundle
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.vote.api.VoteLogger
import com.edu.classroom.vote.repository.VoteRepository
import edu.drariza.common.InteractiveScene
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteResponse
import javax.inject.Inject
import javax.inject.Named
import org.json.JSONObject

class VoteController @Inject constructor(
    @Named private val roomId: String,
    voteRepo: VoteRepository,
    messageDispatcher: MessageDispatcher,
    fsmManager: MultiFieldSubscriber
) : AbstractVoteManager(roomId, voteRepo, messageDispatcher, fsmManager) {

    override fun getVoteRecord(
        roomId: String,
        voteId: String,
        onSuccess: ((GetUserVoteRecordResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    ) {
        // Logged before the request; the response path then logs success or failure with the same
        // vote id.
        VoteLogger.reportVoteRecord(voteId, false)
        val disposable = voteRepo.getVoteRecord(
            roomId,
            voteId,
            { voteRecordResponse ->
                onSuccess?.invoke(voteRecordResponse)
                // The caller's callback runs before the success is logged.
                VoteLogger.reportVoteRecordSuccess(
                    voteId,
                    false,
                    voteRecordResponse.has_submitted,
                    voteRecordResponse.user_vote_record.select_options
                )
            },
            { e ->
                VoteLogger.reportVoteRecordFailed(voteId, false)
                onFailed?.invoke(e)
            }
        )
        disposables.add(disposable)
    }

    override fun submitVote(
        roomId: String,
        voteId: String,
        selection: List<Int>,
        scene: InteractiveScene,
        onSuccess: ((SubmitVoteResponse) -> Unit)?,
        onFailed: ((Throwable?) -> Unit)?
    ) {
        // Taken before the request, so the logged duration covers the whole round trip up to the
        // callback.
        val startTs = NtpClock.currentTimeMillis()
        val disposable = voteRepo.submitVote(
            roomId, voteId, selection, scene, { voteResponse ->
                VoteLogger.reportSubmitSuccess(voteId, selection, false)
                VoteLogger.i("submit_vote_result", Bundle().apply {
                    putInt("status", 0)
                    putString("vote_id", voteId)
                    putLong("duration", NtpClock.currentTimeMillis() - startTs)
                })
                SdkMonitorLogger.report(
                    "classroom_vote_service",
                    JSONObject().put("submit_vote_result", 0)
                )

                // After a server success, the base-class single-argument submitVote runs only
                // while the switch is not VoteClose.
                if (currentSwitch != VoteSwitch.VoteClose) {
                    submitVote(selection)
                }

                onSuccess?.invoke(voteResponse)
            }, { e ->
                VoteLogger.reportSubmitFailed(voteId, selection, false)
                // The failure status is -2 for ApiServerException, otherwise -1 when
                // NetworkUtils.b returns true for the app context, and -3 otherwise. The exception
                // type is checked first, so a server error is always -2.
                val status: Int = when {
                    e is ApiServerException -> {
                        -2
                    }
                    NetworkUtils.b(ClassroomConfig2.instance.context) -> {
                        -1
                    }
                    else -> {
                        -3
                    }
                }
                VoteLogger.i("submit_vote_result", Bundle().apply {
                    putInt("status", status)
                    putString("vote_id", voteId)
                    putLong("duration", NtpClock.currentTimeMillis() - startTs)
                })
                SdkMonitorLogger.report(
                    "classroom_vote_service",
                    JSONObject().put("submit_vote_result", status)
                )
                // The caller hears of the failure only after both log entries are written.
                onFailed?.invoke(e)
            }
        )
        disposables.add(disposable)
    }
}
