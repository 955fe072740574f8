/*
 * Builds quiz view models for lesson playback and resets quiz state as the player starts or seeks.
 * buildQuizInfo turns the server quiz, its record and the user's record into a QuizInfo. It also
 * decides from the hidePlaybackAnswer setting whether past answers are shown or wiped. A
 * PlayerListenerStub is handed to PlaybackCallback. On player start it calls resetAll. On a seek
 * to the start it marks the current quiz not started and clears pending state. close() registers
 * that listener and start() unregisters it, and each first checks managerState.
 */
package com.edu.classroom.quiz

import com.bytedance.common.utility.Logger
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.di.ClassroomScope
import com.edu.classroom.playback.PlayerListenerStub
import com.edu.classroom.playbacklistener.PlaybackCallback
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.edu.classroom.stimulate.api.StimulateApi
import edu.drariza.quiz.QuestionSource
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizRecord
import edu.drariza.quiz.QuizState
import edu.drariza.quiz.UserQuizRecord
import javax.inject.Inject
import javax.inject.Named

@ClassroomScope
class PlaybackQuizManagerImpl @Inject constructor(
    @Named private val roomId: String,
    private val stimulateManager: StimulateApi
) : BaseQuizManager(roomId, stimulateManager) {
    override fun buildQuizInfo(
        quizRecord: QuizRecord?, userQuizRecord: UserQuizRecord?,
        quiz: Quiz?, cdnPrefix: String, lessonId: String?
    ): QuizInfo {
        return QuizInfo().apply {
            quizId = quiz?.quiz_id
            this.userQuizRecord = userQuizRecord
            // The quiz is locked only while its record is in QuizStateBegun; a null record leaves
            // it unlocked.
            setLocked(quizRecord?.quiz_state == QuizState.QuizStateBegun)
            val userQuestionRecords = UserQuestionRecords()
            userQuestionRecords.userQuestionRecords = ArrayList()
            questionList = quiz?.question_list?.map { quizQuestion ->
                buildQuizQuestionInfo(quizQuestion, cdnPrefix)?.apply {
                    // With answers hidden, a null record makes applyUserRecord reset the question
                    // to an empty, unsubmitted answer even when the user did answer.
                    val record = if (!isAnswerHidden) {
                        userQuizRecord?.user_question_record_map?.get(questionId)
                    } else {
                        null
                    }
                    applyUserRecord(this, record)
                    // Questions whose buildQuizQuestionInfo result is null skip this block, so
                    // they add no entry to userQuestionRecords.
                    userQuestionRecords.userQuestionRecords.add(answerRecord)
                }
            }
            this.setLessonId(lessonId)
            setInteractiveInfo(quiz?.interactive_info)
            setCocosInfo(quiz?.cocos_info)
            setQuestionMode(quiz?.question_mode)
            setInteractiveMode(quiz?.interactive_mode?.interactive_mode)
            setCooperationMode(quiz?.interactive_mode?.cooperation_mode)
            setMatchRule(quiz?.interactive_mode?.match_rule)
            //回放时清空所有页面状态
            if (isAnswerHidden) {
                // With answers hidden the quiz carries no records and is shown unfinished.
                // Otherwise it is marked finished even if the user never answered.
                questionRecords = null
                setFinished(false)
            } else {
                questionRecords = userQuestionRecords
                setFinished(true)
            }

            // Takes the source of the first question only, and falls back to EMQuestion when the
            // question list is null or empty.
            setQuestionSource(quiz?.question_list?.firstOrNull()?.question?.question_source
                ?: QuestionSource.EMQuestion)
            setAnswerVisible(quiz?.allow_begin_after_tea_submit)
            setAutoSubmit(quiz?.sync_tea_status_when_begin)
            setJudgeRule(quiz?.judge_rule)
        }
    }

    @Inject
    lateinit var playStatusHandler: PlaybackCallback

    /**
     * Kept as one instance so that the same object is passed to both onStart and onStop.
     */
    private val playbackListener: PlayerListenerStub = object : PlayerListenerStub() {

        override fun onPlayerStart() {
            super.onPlayerStart()
            resetAll()
        }

        override fun onSeekComplete(isSeekToStart: Boolean, position: Long) {
            super.onSeekComplete(isSeekToStart, position)
            if (isSeekToStart) {
                // Only a quiz already in quizRecordMap is touched. Its record is copied through
                // newBuilder with only quiz_state changed to NotStarted.
                currentQuizData.value?.quizId?.let {
                    quizRecordMap[it]?.apply {
                        Logger.d("BaseQuizManager", "onSeek resetState record:$this")
                        quizRecordMap[it] =
                            newBuilder().quiz_state(QuizState.QuizStateNotStarted).build()
                    }
                }
                clearPendingState()
                if (isAnswerHidden) {
                    // Only interactive quizzes have their records cleared here; other quizzes keep
                    // theirs.
                    quizList.forEach {
                        if (it.isInteractive) {
                            //回放清空record
                            it.questionRecords = null
                            it.setFinished(false)
                        }
                    }
                }
            }
        }
    }

    override fun close() {
        Logger.d("PlaybackQuizManagerImpl", "init managerState:${managerState}")
        // When managerState is 1, neither the base close nor listener registration runs.
        if (managerState == 1) {
            return
        }
        super.close()
        registerPlaybackListener()
    }

    override fun start() {
        Logger.d("PlaybackQuizManagerImpl", "clear managerState:${managerState}")
        // When managerState is 2, neither the base start nor listener unregistration runs.
        if (managerState == 2) {
            return
        }
        super.start()
        unregisterPlaybackListener()
    }

    private fun registerPlaybackListener() {
        playStatusHandler.onStart(playbackListener)

    }

    private fun unregisterPlaybackListener() {
        playStatusHandler.onStop(playbackListener)
    }

    private val isAnswerHidden: Boolean
        get() {
            // Read from ClassroomConfig2 on every access, so buildQuizInfo and the seek handler
            // use the value current at call time.
            return ClassroomConfig2.instance.businessConfig.settings.hidePlaybackAnswer
        }
}
