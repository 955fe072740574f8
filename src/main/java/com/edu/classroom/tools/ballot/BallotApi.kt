/*
 * Declares the three ballot POST endpoints: read a ballot's detail, read one user's ballot detail,
 * and submit a vote. Each returns an RxJava Single.
 */
package com.edu.classroom.tools.ballot

import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.edu.classroom.base.network.adapters.rxjava2.retry.Retry
import edu.drariza.ballot.GetBallotDetailRequest
import edu.drariza.ballot.GetBallotDetailResponse
import edu.drariza.ballot.GetUserBallotDetailRequest
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotRequest
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Single

interface BallotApi {

    @POST("/classroom/tools/ballot/v1/ballot_detail")
    @Retry(3)
    fun getBallotDetail(@Body request: GetBallotDetailRequest):
            Single<GetBallotDetailResponse>

    @POST("/classroom/tools/ballot/v1/user_ballot_detail")
    @Retry(3)
    fun getUserBallotDetail(@Body request: GetUserBallotDetailRequest):
            Single<GetUserBallotDetailResponse>

    @POST("/classroom/tools/ballot/v1/submit_ballot")
    @Retry(3)
    fun submitBallot(@Body request: SubmitBallotRequest) :
            Single<SubmitBallotResponse>
}
