/*
 * Keeps one LiveData of AuthState for group authorization and runs a per-second countdown inside
 * it. Each room-state push that carries group auth info updates the switch, version, auth data,
 * round index and user list. It then uses the ticker's begin time and timeout to work out how many
 * seconds remain by NTP time. The countdown is an RxJava interval whose ticks write the remaining
 * count back into the same state, and it is only restarted when it drifts from the server value.
 * Every write goes through updateState, which merges the non-null arguments into the current state
 * and posts it.
 */
package com.edu.classroom.authorize

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.authorize.model.AuthState
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.message.fsm.RoomStateObserver
import edu.drariza.common.GroupAuthInfo
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.GroupAuth
import edu.drariza.common.Ticker
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.roundToInt

class AuthCountdownManager @Inject constructor(
    groupStateManager: RoomStateObserver
) {
    companion object {
    }

    private val stateData = MutableLiveData<AuthState>()

    val liveState: LiveData<AuthState> = stateData

    /**
     * The running countdown, or null; cancelTimer is the only place that disposes and clears it.
     */
    private var timerDisposable: Disposable? = null

    init {
        groupStateManager.subscribePair<GroupAuthInfo, List<GroupUserInfo>>("GroupAuthManagerImpl", "group_auth_info", "user_info_list") { info, list ->
            if (info != null) {
                // The count before this update, used below to judge drift; -1 when no state has
                // been posted yet.
                val index = stateData.value?.getTimeCount() ?: -1
                val switchOn = info.ticker?.switch_ == true
                // Passing the current count back keeps timeCount unchanged here; only the timer
                // and cancelTimer move it.
                updateState(switchOn, info.version, info.group_auth, info.cur_auth_round_index, stateData.value?.getTimeCount(), list)
                scheduleFromTicker(info.ticker, index)
            }
        }
    }

    /**
     * Disposes any running countdown; with reset true it also sets timeCount to 0 and leaves the
     * other fields as they are.
     */
    private fun cancelTimer(reset: Boolean) {
        timerDisposable?.dispose()
        timerDisposable = null
        if (reset) {
            updateState(null, null, null, null, 0, null)
        }
    }

    private fun startCountdown(targetCount: Long, lastCount: Int) {
        // Restart the timer only when the local count is off by two seconds or more
        if (Math.abs(targetCount - lastCount) >= 2) {
            cancelTimer(false)
            // Emits 0..targetCount one second apart, starting at once, so with targetCount 5 the
            // posted counts are 5, 4, 3, 2, 1, 0.
            timerDisposable = Observable.intervalRange(0, targetCount + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    cancelTimer(false)
                }.subscribe({
                    val curCount = (targetCount - it).toInt()
                    updateState(null, null, null, null, curCount, null)
                    if (curCount <= 0) {
                        cancelTimer(false)
                    }
                }, {
                    updateState(null, null, null, null, -1, null)
                })
        }
    }

    private fun scheduleFromTicker(ticker: Ticker?, lastCount: Int) {
        if (ticker == null || ticker.switch_ != true) {
            cancelTimer(true)
            return
        }
        val endTimeMs = ticker.begin_time_ms + ticker.timeout_ms
        // Seconds left until the ticker ends, measured against server time
        val endTimeCount = ((endTimeMs - NtpClock.now())/1000f).roundToInt()
        if (endTimeCount > 0) {
            startCountdown(endTimeCount.toLong(), lastCount)
        } else {
            cancelTimer(false)
        }
    }

    /**
     * A null argument keeps that field's current value; postValue lets both the subscription
     * callback and the timer post without being on the main thread.
     */
    private fun updateState(switchOn:Boolean?, version: Int?, groupAuth: GroupAuth?, roundIndex: Int?, timeCount: Int?, userInfoList:List<GroupUserInfo>?){
        val state = stateData.value ?: AuthState()
        switchOn?.let {
            state.setSwitchOn(switchOn)
        }
        version?.let {
            state.setVersion(version)
        }
        groupAuth?.let {
            state.setGroupAuth(it)
        }
        roundIndex?.let {
            state.setRoundIndex(it)
        }
        timeCount?.let {
            state.setTimeCount(timeCount)
        }
        userInfoList?.let {
            state.setUserInfoList(userInfoList)
        }
        stateData.postValue(state)
    }

}
