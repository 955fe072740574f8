/*
 * Declares the vote backend endpoints in Retrofit style, where each posts a protobuf request body
 * and returns a Single carrying a per-call retry annotation.
 */
package com.edu.classroom.vote.api

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.vote.GetUserFullVoteRecordRequest
import edu.drariza.vote.GetUserFullVoteRecordResponse
import edu.drariza.vote.GetUserVoteRecordRequest
import edu.drariza.vote.GetUserVoteRecordResponse
import edu.drariza.vote.SubmitVoteRequest
import edu.drariza.vote.SubmitVoteResponse
import io.reactivex.Single

interface VoteApi {
    /**
     * Submission is annotated with three retries, more than either record lookup gets.
     */
    @POST("/classroom/tools/vote/v1/submit_vote")
    @Retry(3)
    fun submitVote(@Body request: SubmitVoteRequest): Single<SubmitVoteResponse>

    @POST("/classroom/tools/vote/v1/user_vote_record")
    @Retry(1)
    fun getVoteRecord(@Body request: GetUserVoteRecordRequest): Single<GetUserVoteRecordResponse>

    /**
     * Full-record lookup, which no method declared on VoteManager exposes.
     */
    @POST("/classroom/tools/vote/v1/user_full_vote_record")
    @Retry(1)
    fun getFullVoteRecord(@Body request: GetUserFullVoteRecordRequest): Single<GetUserFullVoteRecordResponse>
}
