/*
 * Tracks which quiz the classroom is showing and whether it has begun or ended, and publishes both
 * through LiveData. UserQuizRecordCallback fills quizList and the record maps. Page changes then
 * pick the current quiz from that list through getQuizInfo, which queues a request on
 * requestSubject while the list is still empty. State-machine updates in handleFsm decode the quiz
 * data and, for the current quiz only, turn the field status into a QuizStatus with
 * applyQuizStatus. fieldStatus and quizStatusLiveData keep the previous state that the next update
 * is compared against.
 */
package com.edu.classroom.quiz

import android.os.Bundle

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.edu.classroom.courseware.api.CoursewareService
import com.edu.classroom.courseware.api.decoder.QuizDataDecoder
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.quiz.api.QuizLog
import com.edu.classroom.quiz.api.QuizManager
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.repo.QuizRepository

import edu.drariza.common.Fsm
import edu.drariza.common.FsmField.FieldStatus
import edu.drariza.page.Page
import edu.drariza.page.PageType
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.QuizRecord
import edu.drariza.quiz.QuizState
import edu.drariza.quiz.UserQuizRecord

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import kotlin.Pair
import kotlin.Result
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * MainScope runs on the main dispatcher, so the launch in handleFsm can set LiveData values
 * directly, as setValue requires.
 */
open class BaseQuizManagerImpl(private val roomId: String) : QuizManager, CoroutineScope {
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    lateinit var coursewareService: CoursewareService

    lateinit var messageService: MessageDispatcher

    lateinit var quizRepository: QuizRepository

    /**
     * Each lateinit service must be assigned before first use, or access throws; handleFsm needs
     * quizDataDecoder.
     */
    lateinit var quizDataDecoder: QuizDataDecoder

    // 状态
    private var fieldStatus: FieldStatus? = null

    private val disposables by lazy {
        CompositeDisposable()
    }

    // 测验列表
    protected val quizList by lazy {
        // An empty list means records are not loaded yet. Each successful record fetch replaces
        // the whole list.
        mutableListOf<QuizInfo>()
    }

    /**
     * requestList keeps at most one pending request per room, so requestSubject emits only once
     * for a room.
     */
    private val requestSubject = PublishSubject.create<Request>()
    private val requestList by lazy {
        mutableSetOf<Request>()
    }

    // 测验记录
    protected val quizRecordMap by lazy {
        // Entries are rewritten by applyQuizStatus through newBuilder, so stored records are
        // replaced rather than changed in place.
        mutableMapOf<String, QuizRecord>()
    }

    // 用户测验记录
    protected val userQuizRecordMap by lazy {
        mutableMapOf<String, UserQuizRecord>()
    }

    /**
     * Besides feeding observers, this holds the previous status that applyQuizStatus and
     * isQuizBegun read.
     */
    private val quizStatusLiveData = MutableLiveData<QuizStatus?>()
    private val quizInfoLiveData = MutableLiveData<QuizInfo?>()
    open val currentQuizInfo: LiveData<QuizInfo?> = quizInfoLiveData
    private val questionIdLiveData = MutableLiveData<String?>()
    /**
     * Set to true when a quiz is switched on again after being off.
     */
    private val flagLiveData = MutableLiveData<Boolean?>()

    /**
     * Returns the matching quiz, or null while nothing is loaded. For example, the first call with
     * an empty list stores and emits Request(roomId, true). A second call finds roomId already
     * requested and just returns null.
     */
    open fun getQuizInfo(quizId: String): QuizInfo? {
        return if (quizList.isNotEmpty()) {
            quizList.find {
                it.quizId == quizId
            }
        } else {
            if (!isRequested(roomId)) {
                requestList.add(Request(roomId, true))
                requestSubject.onNext(Request(roomId, true))
                QuizLog.log("request quiz list by start quiz action")
            }
            null
        }
    }

    /**
     * Matches on roomId only, so the forced flag does not matter for duplicates.
     */
    private fun isRequested(id: String): Boolean {
        return requestList.find { it.roomId == id } != null
    }

    /**
     * Ignored unless quizId is the current quiz; the inequality check avoids notifying observers
     * with the same question.
     */
    open fun goToQuestion(quizId: String?, questionId: String?) {
        quizInfoLiveData.value?.let {
            if (it.quizId == quizId) {
                QuizLog.log("go question page $quizId $questionId")
                if (questionIdLiveData.value != questionId) {
                    questionIdLiveData.value = questionId
                }
            }
        }
    }

    /**
     * QuizOn always yields QuizBegin. QuizOff yields QuizEnded only if the quiz was begun or its
     * record is already ended; otherwise, and for any other field status, it yields QuizDefault.
     * For example, QuizOff while the status is QuizUnInit and the record is begun gives
     * QuizDefault.
     */
    private fun applyQuizStatus(quizId: String, status: FieldStatus): QuizStatus {
        return when (status) {
            FieldStatus.QuizOn -> {
                quizRecordMap[quizId]?.let { record ->
                    if (record.quiz_state != QuizState.QuizStateBegun) {
                        quizRecordMap[quizId] = record
                            .newBuilder()
                            .quiz_state(QuizState.QuizStateBegun)
                            .build()
                    }
                }
                // The caller stores the new status only after this returns, so a repeated QuizOn
                // logs quiz_start once.
                if (quizStatusLiveData.value != QuizStatus.QuizBegin) {
                    val bundle = Bundle()
                    bundle.putString("quiz_id", quizId)
                    QuizLog.log("quiz_start", bundle)
                }
                QuizStatus.QuizBegin
            }
            FieldStatus.QuizOff -> {
                // Only a begun quiz is marked ended and logged.
                if (quizStatusLiveData.value == QuizStatus.QuizBegin) {
                    quizRecordMap[quizId]?.let { record ->
                        if (record.quiz_state != QuizState.QuizStateEnded) {
                            quizRecordMap[quizId] = record
                                .newBuilder()
                                .quiz_state(QuizState.QuizStateEnded)
                                .build()
                        }
                    }

                    val bundle = Bundle()
                    bundle.putString("quiz_id", quizId)
                    QuizLog.log("quiz_end", bundle)
                    QuizStatus.QuizEnded
                } else {
                    if (quizRecordMap[quizId]?.quiz_state == QuizState.QuizStateEnded) {
                        QuizStatus.QuizEnded
                    } else {
                        QuizStatus.QuizDefault
                    }
                }
            }
            else -> {
                QuizStatus.QuizDefault
            }
        }
    }

    private fun onPageChanged(page: Page?) {
        val quizItem = page?.quiz
        val quizId = quizItem?.quiz_id
        // Non-quiz pages, or pages without a quiz id, leave the state untouched.
        if (quizId == null || page?.page_type != PageType.PageTypeQuiz) {
            return
        }
        if (isQuizBegun()) {
            // While a quiz is running, the same quiz page causes no question navigation.
            if (quizInfoLiveData.value?.quizId == quizId) {
                return
            }

            // If the list is not loaded, getQuizInfo returns null and this page change is dropped
            // after queuing a request.
            getQuizInfo(quizId)?.apply {
                var quizStatus = QuizStatus.QuizUnInit
                if (quizRecordMap[quizId]?.quiz_state == QuizState.QuizStateEnded) {
                    quizStatus = QuizStatus.QuizEnded
                    setQuizStatus(QuizStatus.QuizEnded)
                }
                fillQuizStatusInfo(this, quizStatus)
            }
        } else {
            // A newly shown quiz starts as QuizUnInit unless its record is already ended.
            if (quizInfoLiveData.value?.quizId != quizId) {
                var quizStatus = QuizStatus.QuizUnInit

                getQuizInfo(quizId)?.apply {

                    if (quizRecordMap[quizId]?.quiz_state == QuizState.QuizStateEnded) {
                        quizStatus = QuizStatus.QuizEnded
                    }
                    this.setQuizStatus(quizStatus)
                    fillQuizStatusInfo(this, quizStatus)
                }
            } else {
                // Question navigation waits until the quiz has left QuizUnInit.
                if (quizStatusLiveData.value == QuizStatus.QuizUnInit) {
                    return
                }
                goToQuestion(quizId, quizItem?.question_id)
            }
        }

    }

    /**
     * Info is set before status, so status observers can read the new quiz.
     */
    private fun fillQuizStatusInfo(quizItem: QuizInfo, quizStatus: QuizStatus) {
        quizInfoLiveData.value = quizItem
        quizStatusLiveData.value = quizStatus
    }

    protected fun getQuizInfoLiveData() = quizInfoLiveData

    open fun isQuizBegun() = quizStatusLiveData.value == QuizStatus.QuizBegin

    /**
     * Clears everything, including the current quiz.
     */
    protected fun reset() {
        fieldStatus = null
        quizStatusLiveData.value = null
        quizInfoLiveData.value = null
        questionIdLiveData.value = null
        flagLiveData.value = null
    }

    /**
     * Unlike reset, keeps the current quiz and its status.
     */
    protected fun clearPageState() {
        fieldStatus = null
        questionIdLiveData.value = null
        flagLiveData.value = null
    }

    /**
     * A missing quiz or empty quiz id resets everything. Data that fails to decode returns early
     * without updating fieldStatus.
     */
    private fun handleFsm(fsm: Fsm) {
        launch {
            val fsmQuizItem = fsm.quiz
            if (fsmQuizItem == null) {
                reset()
                return@launch
            }
            val fsmQuizData = quizDataDecoder.decodeAsync(fsmQuizItem.data) ?: return@launch

            val quizId = fsmQuizData.quiz_id
            if (quizId.isNullOrEmpty()) {
                reset()
                return@launch
            }
            // quiz reopened after having been switched off
            if (fsmQuizItem.status == FieldStatus.QuizOn) {
                // For example, an update with QuizOff followed by one with QuizOn sets the flag to
                // true.
                if (fieldStatus == FieldStatus.QuizOff) {
                    flagLiveData.value = true
                }
            }

            // Updates for a quiz other than the current one still record fieldStatus but change no
            // status.
            if (quizId == currentQuizInfo.value?.quizId) {
                val newQuizStatus = applyQuizStatus(quizId, fsmQuizItem.status)
                // Changes the QuizInfo object in place without notifying observers; only the
                // status LiveData is posted, and only on change.
                getQuizInfoLiveData().value?.quizStatus = newQuizStatus
                if (newQuizStatus != quizStatusLiveData.value) {
                    QuizLog.logQuizStatus(newQuizStatus)
                    quizStatusLiveData.value = newQuizStatus
                }
            }

            // Stored last, so the next update can compare against it.
            fieldStatus = fsmQuizItem.status
        }
    }

    private data class Request(
        val roomId: String,
        val forced: Boolean
    )

    /**
     * On failure nothing changes. On success quizList is replaced, while both record maps are
     * merged, with new entries overwriting existing keys.
     */
    private inner class UserQuizRecordCallback :
        Function1<Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>, Unit> {
        override fun invoke(result: Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>) {
            if (result.isSuccess) {
                quizList.clear()
                result.getOrNull()?.let {
                    val quizRecords = it.first.quiz_record_map
                    if (quizRecords != null) {
                        quizRecordMap.putAll(quizRecords)
                    }

                    val userQuizRecords = it.first.user_quiz_record_map
                    if (userQuizRecords != null) {
                        userQuizRecordMap.putAll(userQuizRecords)
                    }

                    quizList.addAll(it.second)
                }
            }
        }

    }

    /**
     * Passes each page to onPageChanged.
     */
    private inner class PageCallback : Function1<Page, Unit> {
        override fun invoke(page: Page) {
            onPageChanged(page)
        }
    }
}
