/*
 * Read side of sign-in. The two one-shot network calls are deprecated. Sign-in states and
 * statistics are exposed as Rx Observables. The enabled switch is LiveData, so it is read through
 * the Android lifecycle API.
 */
package com.edu.classroom.signin.config

import androidx.lifecycle.LiveData
import com.edu.classroom.signin.state.SignInState
import edu.drariza.signin.GetUserSignRecordResponse
import edu.drariza.signin.Scene
import edu.drariza.signin.SignStatistic
import edu.drariza.signin.SubmitSignResponse
import io.reactivex.Observable
import io.reactivex.Single

interface SignInStateSource {
    @Deprecated("")
    fun getSignRecord(roomId: String, scene: Scene): Single<GetUserSignRecordResponse>

    @Deprecated("")
    fun submitSignIn(roomId: String, scene: Scene): Single<SubmitSignResponse>
    /**
     * 订阅签到状态
     */
    fun getSignInStates(): Observable<SignInState>
    /**
     * 订阅签到统计
     */
    fun getSignStatistics(): Observable<SignStatistic>

    fun getSignInEnabled(): LiveData<Boolean>
}
