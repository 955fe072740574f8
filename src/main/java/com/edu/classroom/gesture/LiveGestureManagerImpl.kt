package com.edu.classroom.gesture

import androidx.lifecycle.Observer
import com.edu.classroom.gesture.api.GestureLogger
import com.edu.classroom.gesture.data.GestureRepository
import com.edu.classroom.gesture.model.GestureConfigData
import com.edu.classroom.gesture.model.GestureState2
import com.edu.classroom.gesture.model.GestureTimeline
import com.edu.classroom.gesture.model.GestureUserInfo
import com.edu.classroom.gesture.observer.GestureObserver
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.fsm.RoomStateObserver
import com.edu.classroom.quiz.api.QuizApi
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.room.module.RoomInfoProvider
import com.edu.classroom.rtc.api.RtcApi
import com.edu.classroom.signin.config.SignInStateSource
import edu.drariza.common.GestureEventType
import edu.drariza.common.GestureType
import edu.drariza.gesture.GestureUploadRequest
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * The live room's gesture rounds. On entering the room it loads the gesture config; when a quiz
 * begins it asks the server which gesture the quiz wants and, where the config holds that gesture,
 * runs a GestureDetector2 on the RTC engine, telling the server when the student's gesture begins
 * and ends (the quiz id as unique_id); the quiz's end, or leaving the room, stops the detector.
 */
class LiveGestureManagerImpl @Inject constructor(
    private val messageDispatcher: MessageDispatcher,
    private val stateObserver: RoomStateObserver,
    private val repository: GestureRepository,
    private val rtcApi: RtcApi,
    private val quizApi: QuizApi,
    private val signInSource: SignInStateSource
) : GestureObserver {
    private val disposables = CompositeDisposable()
    private var state = GestureState2()
    /** Null until the config has come; a quiz begun before then starts its round when it comes. */
    private var configs: Map<GestureType?, GestureConfigData>? = null
    private var detector: GestureDetector2? = null
    private var quizId = ""

    private val quizStatusObserver = Observer<QuizStatus> { status ->
        if (status == QuizStatus.QuizBegin) {
            quizApi.quizDataLiveData.value?.quizId?.let { startRound(it) }
        } else {
            stopRound()
        }
    }

    override fun onRoomEntered(info: RoomInfoProvider): Completable {
        return Completable.fromAction {
            state.userInfo = GestureUserInfo(info.roomInfo.room_id ?: "", "", "")
            disposables.add(repository.fetchConfig({ response ->
                configs = response.gesture_type_config_list.associate { it.gesture_type to GestureConfigData(it) }
                GestureLogger.i("gesture config ${configs?.values}")
                if (quizId.isNotEmpty()) startRound(quizId)
            }, { GestureLogger.e("gesture config failed", it) }))
            quizApi.statusLiveData.observeForever(quizStatusObserver)
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    override fun onRoomExit(): Completable {
        return Completable.fromAction {
            quizApi.statusLiveData.removeObserver(quizStatusObserver)
            stopRound()
            disposables.clear()
        }.subscribeOn(AndroidSchedulers.mainThread())
    }

    private fun startRound(quizId: String) {
        if (quizId == this.quizId && detector != null) return
        stopRound()
        this.quizId = quizId
        val roomId = state.userInfo?.roomId ?: return
        if (configs == null) return
        disposables.add(repository.fetchCurrentGestureType(roomId, quizId, { response ->
            val config = configs?.get(response.gesture_type)
            // A quiz whose gesture the config lacks (or that has none) runs no detector.
            if (config == null || quizId != this.quizId || detector != null) return@fetchCurrentGestureType
            state.gestureType = response.gesture_type
            state.config = config
            state.enabled = true
            state.ready = true
            detector = GestureDetector2(config, RtcDetectionEngine(rtcApi)).also { it.start(RoundListener(roomId, quizId)) }
        }, { GestureLogger.e("current gesture type of $quizId failed", it) }))
    }

    private fun stopRound() {
        detector?.stop()
        detector = null
        quizId = ""
        state = state.copy()
    }

    private inner class RoundListener(private val roomId: String, private val quizId: String) : GestureListener {
        private var timeline: GestureTimeline? = null

        override fun onStateChanged(state: GestureTimeline) {
            timeline = state
        }

        override fun onGestureStart() = upload(GestureEventType.GestureEventTypeBeginGesture)

        override fun onGestureUpdate() {}

        override fun onGestureEnd() = upload(GestureEventType.GestureEventTypeEndGesture)

        override fun onNoGesture() {}

        override fun onStopped() {}

        private fun upload(event: GestureEventType) {
            val request = GestureUploadRequest.Builder().room_id(roomId).gesture_event_type(event)
                .gesture_action_id(timeline?.cycle ?: -1).unique_id(quizId).build()
            disposables.add(repository.uploadUserGesture(request, null) { GestureLogger.e("gesture upload failed", it) })
        }
    }
}
