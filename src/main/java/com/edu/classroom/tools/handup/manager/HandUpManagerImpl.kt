/*
 * Implements the student's hand-up by sending the request through the repo and watching two live
 * classroom streams. At construction it subscribes to the user's "user_hand_up_attr" field and
 * republishes each non-null value on handUpAttrSubject. It also subscribes to "hand_up_statistic"
 * messages and posts only those newer than the last seq_id to statisticLiveData. handUp wraps the
 * caller's callbacks so each outcome is logged before they run.
 */
package com.edu.classroom.tools.handup.manager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.classroom.base.rx.applySchedulers
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.FieldSubscriber
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.tools.handup.analytics.HandUpLogger
import com.edu.classroom.tools.handup.repo.HandUpRepo
import com.edu.classroom.user.api.StudentListController
import edu.drariza.common.TeacherState
import edu.drariza.common.UserHandUpAttr
import edu.drariza.handup.HandUpStatistic
import edu.drariza.handup.HandupResponse
import javax.inject.Inject

open class HandUpManagerImpl @Inject internal constructor(
    private var fsmManager: MultiFieldSubscriber,
    private var userStateManager: FieldSubscriber,
    private var messageDispatcher: MessageDispatcher,
    private val userManager: StudentListController,
    private val handUpRepo: HandUpRepo
) : HandUpManager {

    private val tag = "HandUpManagerImpl"
    private val teacherStateSubject = io.reactivex.subjects.BehaviorSubject.create<TeacherState>()
    open val handUpAttrSubject: io.reactivex.subjects.BehaviorSubject<UserHandUpAttr> = io.reactivex.subjects.BehaviorSubject.create<UserHandUpAttr>()
    private val handUpStringSubject = io.reactivex.subjects.BehaviorSubject.create<String>()
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    private var currentSeqId: Int = -1
    val statisticData = MutableLiveData<HandUpStatistic>()
    /**
     * Statistics are accepted only when seq_id exceeds this value, the last one posted.
     */
    private var lastSeqId = 0

    val statisticLiveData: LiveData<HandUpStatistic> = statisticData

    init {
        userStateManager.subscribe3<UserHandUpAttr>(tag, "user_hand_up_attr") { it: UserHandUpAttr? ->
            HandUpLogger.i("get_hand_up_status : ${it?.is_pick_up} ${it?.is_hand_up}")
            // RxJava 2 rejects null in onNext, so a null attribute is logged above but not
            // forwarded.
            it?.let {
                handUpAttrSubject.onNext(it)
            }
        }

        messageDispatcher.addKeyedListener(
            "hand_up_statistic",
            object : MessageObserver<HandUpStatistic> {
                override fun onMessage(message: HandUpStatistic?) {
                    message?.also {
                        // Example: with lastSeqId at 3, seq 5 is posted and becomes the new mark,
                        // and a later 4 or a repeated 5 is dropped. A seq_id of 0 or below is
                        // never posted.
                        if (it.seq_id > lastSeqId) {
                            lastSeqId = it.seq_id
                            // postValue works from any thread. If several values arrive before the
                            // main thread runs, only the last is delivered.
                            statisticData.postValue(it)
                        }
                    }
                }
            }
        )
    }

    override fun handUp(roomId: String, userId: String, onSuccess: ((HandupResponse) -> Unit)?,
                        onFailed: ((Throwable) -> Unit)?) {
        val success = HandUpSuccessCallback(onSuccess)
        val failure = HandUpFailureCallback(onFailed)
        // Each emission of the Observable reaches the success wrapper, and an error reaches the
        // failure wrapper.
        disposables.add(handUpRepo.handUp(roomId, userId).applySchedulers().subscribe({ success(it) }, { failure(it) }))
    }
}
