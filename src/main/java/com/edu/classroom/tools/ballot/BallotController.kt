/*
 * Contract for a ballot controller tied to the room lifecycle. It exposes ballot state and
 * statistics as Observables. User-detail fetches and submissions report through success and error
 * callbacks instead of returning Singles.
 */
package com.edu.classroom.tools.ballot

import com.edu.classroom.room.RoomLifecycleCallbacks
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import io.reactivex.Observable

interface BallotController : RoomLifecycleCallbacks {

    fun observeBallotInfo(): Observable<BallotInfo>

    fun observeStatistic(): Observable<BallotStatistic>

    fun fetchUserBallotDetail(
        ballotId: String,
        onSuccess: (GetUserBallotDetailResponse) -> Unit,
        onError: (Throwable) -> Unit
    )

    fun submitBallot(
        ballotId: String,
        selectOptions: List<Int>,
        onSuccess: (SubmitBallotResponse) -> Unit,
        onError: (Throwable) -> Unit
    )
}
