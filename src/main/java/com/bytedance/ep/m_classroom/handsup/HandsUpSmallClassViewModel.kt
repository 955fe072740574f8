package com.bytedance.ep.m_classroom.handsup

import androidx.lifecycle.LiveData
import androidx.lifecycle.v

import com.bytedance.ep.m_classroom.base.viewmodel.ClassroomBaseViewModel
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.tools.handup.manager.HandUpManager
import com.edu.classroom.tools.tracker.handup.HandUpTimeTracker

class HandsUpSmallClassViewModel(
    private val roomId: String,
    private val handUpManager: HandUpManager
) : ClassroomBaseViewModel() {

    init {
        // The account value is read once on creation; the result is not used.
        ClassroomConfig.getConfig().accountInfo.appProperty()
    }

    private val loading = v<Boolean>()

    private val errorEvent= v<Throwable>()
    val error:LiveData<Throwable> = errorEvent

    private val handUp = v<Boolean>()
    val handUpLive: LiveData<Boolean> = handUp

    /**
     * Starts the hand-up timing and sets loading before the request; both callbacks clear loading.
     */
    fun toHandUp() {
        HandUpTimeTracker.onHandUpStart()
        loading.b(true)
        handUpManager.handUp(roomId,
            ClassroomConfig.getConfig().accountInfo.appProperty(),
            {
                loading.b(false)
                HandUpTimeTracker.handUpSuccess()
                // Only success updates handUpLive; a failure is sent to error instead.
                handUp.b(true)
            }, {
                loading.b(false)
                HandUpTimeTracker.onHandUpFail()
                errorEvent.b(it)
            })
    }
}
