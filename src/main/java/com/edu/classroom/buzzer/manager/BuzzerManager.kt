/*
 * Buzzer contract tied to the room lifecycle: one call submits an answer for a buzzer with
 * optional callbacks, and the other streams buzzer state changes.
 */
package com.edu.classroom.buzzer.manager

import com.edu.classroom.room.RoomLifecycleCallbacks
import edu.drariza.buzzer.AnswerBuzzerResponse
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface BuzzerManager : RoomLifecycleCallbacks {

    /**
     * 请求抢答器
     */
    fun requestBuzzer(
            roomId: String,
            buzzerId: String,
            userId: String,
            onSuccess: ((AnswerBuzzerResponse) -> Unit)?,
            onFailure: ((Throwable) -> Unit)?)
            : Disposable

    /**
     * 抢答器状态监听
     * [BuzzerState.buzzerData.buzzerId] 状态中的抢答器id
     * [BuzzerState.buzzerData.studentId] 学生id
     * [BuzzerState.buzzerData.roomId] 房间id
     * [BuzzerState.buzzerData.timestamp] 时间戳
     */
    fun observeBuzzerStates(): Observable<BuzzerState>

    /**
     * An empty named companion, so code can add extension members that are called as
     * BuzzerManager.Holder.
     */
    companion object Holder
}
