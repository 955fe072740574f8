/*
 * Implements BallotRepository by copying each call's arguments into a request built with the
 * generated builder and passing it to BallotApi. This class adds no retry, threading or error
 * handling of its own, so callers receive the API's Single unchanged.
 */
package com.edu.classroom.tools.ballot

import com.edu.classroom.base.config.ClassroomConfig2
import edu.drariza.ballot.GetUserBallotDetailRequest
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotRequest
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Single
import javax.inject.Inject

internal class BallotRepositoryImpl @Inject constructor() : BallotRepository {

    /**
     * The API proxy is created once per repository instance, at construction, from the shared
     * network service.
     */
    private val api: BallotApi = ClassroomConfig2.instance.networkService.create(
        BallotApi::class.java)

    override fun fetchUserBallotDetail(roomId: String, ballotId: String): Single<GetUserBallotDetailResponse> {
        val request = GetUserBallotDetailRequest.Builder()
            .room_id(roomId)
            .ballot_id(ballotId).
                build()
        return api.getUserBallotDetail(request)
    }

    override fun submitBallot(roomId: String, ballotId: String, selectOptions: List<Int>): Single<SubmitBallotResponse> {
        // selectOptions goes to the builder exactly as given; an empty list is not rejected here.
        val request = SubmitBallotRequest.Builder().room_id(roomId)
            .ballot_id(ballotId)
            .select_options(selectOptions).build()
        return api.submitBallot(request)
    }
}
