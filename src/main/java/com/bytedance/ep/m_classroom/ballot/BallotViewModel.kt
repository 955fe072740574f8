/*
 * Mirrors the ballot controller's info and statistic streams into LiveData and forwards detail and
 * submit requests for the current ballot. Subscriptions begin in init and are kept in the
 * inherited disposables, so they end when the ViewModel is cleared.
 */
package com.bytedance.ep.m_classroom.ballot

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.bytedance.services.apm.api.EnsureManager
import com.edu.classroom.tools.ballot.BallotController
import com.edu.classroom.tools.ballot.BallotInfo
import com.edu.classroom.tools.ballot.BallotStatus
import edu.drariza.ballot.BallotStatistic
import edu.drariza.ballot.GetUserBallotDetailResponse
import edu.drariza.ballot.SubmitBallotResponse
import javax.inject.Inject

class BallotViewModel @Inject constructor(private val ballotManager: BallotController) :
    BaseViewModel() {

    /**
     * Latest ballot from the info stream; null until the first emission, and both requests below
     * need it.
     */
    var info: BallotInfo? = null

    val status: MutableLiveData<BallotStatus> = MutableLiveData()
    val statistic: MutableLiveData<BallotStatistic> = MutableLiveData()

    init {
        subscribe()
    }

    private fun subscribe() {
        // postValue lets emissions arrive off the main thread; info is set before status is
        // posted, so status observers can read matching info.
        disposables.add(ballotManager.observeBallotInfo().subscribe({
            info = it
            status.postValue(it.status)
        }, {
            EnsureManager.ensureNotReachHere(it)
        }))
        disposables.add(ballotManager.observeStatistic().subscribe({
            statistic.postValue(it)
        }, {
            EnsureManager.ensureNotReachHere(it)
        }))
    }

    fun fetchBallotDetail(
        onSuccess: (GetUserBallotDetailResponse) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        // If no ballot has arrived yet, this returns silently and neither callback runs.
        val info = this.info ?: return
        ballotManager.fetchUserBallotDetail(info.data.ballot_id, onSuccess, onError)
    }

    fun submitBallot(
        options: List<Int>,
        onSuccess: (SubmitBallotResponse) -> Unit,
        onError: (Throwable) -> Unit,
    ) {
        val info = this.info ?: return
        ballotManager.submitBallot(info.data.ballot_id, options, onSuccess, onError)
    }
}
