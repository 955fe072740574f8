/*
 * Requests a hand-up for the current user in roomId through HandUpManager and reports the outcome
 * through LiveData, timing each attempt with HandUpTimeTracker. toHandUp marks loading, then posts
 * true to handUpLive on success or posts the Throwable to error on failure. It clears loading in
 * both cases.
 */
package com.bytedance.ep.m_classroom.handsup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.ep.m_classroom.base.viewmodel.BaseViewModel
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.tools.handup.manager.HandUpManager
import com.edu.classroom.tools.tracker.handup.HandUpTimeTracker

class HandsUpSmallClassViewModel(
    private val roomId: String,
    private val handUpManager: HandUpManager
) : BaseViewModel() {

    init {
        // The account value is read once on creation; the result is not used.
        ClassroomConfig2.getConfig().accountInfo.userId()
    }

    private val loading = MutableLiveData<Boolean>()

    private val errorEvent= MutableLiveData<Throwable>()
    val error:LiveData<Throwable> = errorEvent

    private val handUp = MutableLiveData<Boolean>()
    val handUpLive: LiveData<Boolean> = handUp

    fun toHandUp() {
        HandUpTimeTracker.onHandUpStart()
        // postValue is used throughout, so these updates may come from the manager's callbacks on
        // any thread.
        loading.postValue(true)
        handUpManager.handUp(roomId,
            ClassroomConfig2.getConfig().accountInfo.userId(),
            {
                loading.postValue(false)
                HandUpTimeTracker.handUpSuccess()
                handUp.postValue(true)
            }, {
                loading.postValue(false)
                HandUpTimeTracker.onHandUpFail()
                errorEvent.postValue(it)
            })
    }
}
