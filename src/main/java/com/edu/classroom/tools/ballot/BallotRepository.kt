/*
 * Network access for ballots, keyed by room id and ballot id and returning RxJava Singles. A
 * submission carries the chosen options as a list of ints.
 */
package com.edu.classroom.tools.ballot

import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Single

interface BallotRepository {
    fun fetchUserBallotDetail(roomId: String, ballotId: String): Single<GetUserBallotDetailResponse>
    fun submitBallot(roomId: String, ballotId: String, selectOptions: List<Int>): Single<SubmitBallotResponse>
}
