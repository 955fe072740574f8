/*
 * Shows a classroom quiz of one or more questions, except Interactive-mode quizzes, which are
 * filtered out here. It observes the view model's quiz info, status, current question id and page
 * type, and runs paging, question audio, an elapsed-time label, answer submission, results and
 * growth rewards. Views and helpers are built in onViewCreated and observers are attached in
 * onActivityCreated. updateStatus then drives each transition by comparing the new QuizStatus with
 * the previous one in mQuizStatus. Answers are written onto the adapter's question objects through
 * the clicker delegate, and QuizAnswerSubmitter sends them via the view model; its callbacks
 * switch between the loading, answer-sheet, result and dialog views. Audio-state callbacks lock
 * and unlock paging, and a main-thread Handler holds delayed audio starts and dialog dismissals
 * that are cleared on end or view destruction.
 */
package com.bytedance.ep.m_classroom.quiz

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.dialog.inside.DialogQueueManager
import com.bytedance.ep.basebusiness.uikit.dialog.UIBaseDialogBuilder
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_growth.IGrowthService
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.mask.BaseMaskFragment
import com.bytedance.ep.m_classroom.quiz.clicker.QuizClickerDelegate
import com.bytedance.ep.m_classroom.quiz.clicker.QuizClickerView
import com.bytedance.ep.m_classroom.quiz.model.QuizViewModel
import com.bytedance.ep.m_classroom.quiz.palyer.AudioPlayState
import com.bytedance.ep.m_classroom.quiz.palyer.QuizAudioPlayerHelper
import com.bytedance.ep.m_classroom.quiz.view.QuizResultPanel
import com.bytedance.ep.m_classroom.quiz.view.QuizSubmitPanel
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.m_classroom.utils.ViewUtils
import com.bytedance.ep.m_classroom.widget.ClassroomLoadingView
import com.bytedance.ep.m_classroom.widget.SwipeViewPager
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.base.dialog.SafeDialog
import com.bytedance.news.common.service.manager.ServiceManager
import com.edu.classroom.core.Scene
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import edu.drariza.page.PageType
import edu.drariza.quiz.AnswerState
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Named

/**
 * Implements AudioStateListener so the helper created in playQuizIfNecessary reports playback
 * states to onAudioStateChange, which gates paging and the sound animation.
 */
class QuizFragment : Fragment(R.layout.fragment_quiz), QuizAudioPlayerHelper.AudioStateListener {

    /**
     * Injected in onAttach and passed to playQuestion when a question's audio is started after the
     * delay.
     */
    @Inject
    @Named
    lateinit var roomId: String

    /**
     * Compared with Scene.Playback by isPlayback, which decides whether growth rewards are shown,
     * whether audio is released on end and whether an unsubmitted quiz is force-submitted.
     */
    @Inject
    @Named
    lateinit var scene: Scene

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<QuizViewModel>

    /**
     * Created lazily on first read, so nothing may read it before onAttach has injected
     * viewModelFactory; the earliest read is in initLiveData.
     */
    private val viewModel: QuizViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(QuizViewModel::class.java) }

    private lateinit var adapter: QuizPagerAdapter
    private lateinit var quizResultView: QuizResultPanel
    private lateinit var quizSubmitView: QuizSubmitPanel
    private var audioPlayerHelper: QuizAudioPlayerHelper? = null

    /**
     * Last state reported by the audio helper, reset to -1 on each page setup; onResume restarts
     * playback only when it equals 2.
     */
    @AudioPlayState
    private var currentAudioState = -1

    private val growthService = ServiceManager.getService(IGrowthService::class.java)

    /**
     * Previous status seen by updateStatus; the QuizBegin and QuizEnded branches pick their path
     * from it, and it is only updated when both quiz info and the new status are non-null.
     */
    private var mQuizStatus: QuizStatus? = null
    private var mQuizInfo: QuizInfo? = null
        set(value) {
            // Accepts only a non-null, non-Interactive quiz whose quizId differs from the stored
            // one. Null never clears the field, and a repeated emission of the same quiz is
            // dropped, so the first accepted object stays in use.
            if (value != null && value.questionMode != QuestionMode.Interactive && value.quizId != mQuizInfo?.quizId) {
                field = value
            }
        }

    /**
     * Latest question id from the view model, used to redraw the clicker for a submitted quiz,
     * including when the previous status was QuizUnInit.
     */
    private var mCurQuestionId: String? = null

    private var quizAnswerSheet: UserQuestionRecords? = null
    /**
     * Index of the page on screen; next and previous step from it, the delayed audio start
     * compares against it, and option selections are written to the question at this index.
     */
    private var curPosition = 0
    private var delegate: QuizClickerDelegate? = null

    /**
     * Assigned in initQuizDownloadManager, which runs after initQuizSubmitView; the submit panel
     * reads it only inside its click callback, after onViewCreated has completed.
     */
    private lateinit var quizDownloadManager: QuizAnswerSubmitter

    /**
     * Main-looper handler for the delayed audio start and the finish-dialog dismissal.
     * removeCallbacksAndMessages(null) drops both on end, on other statuses, in playback cleanup
     * and on view destruction.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reattached in showQuiz after clearOnPageChangeListeners, so each quiz load leaves one
     * registration of this listener.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        private var scrollState = ViewPager.SCROLL_STATE_IDLE
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        // Sets up the clicker and audio for the new page before curPosition is updated.
        // playQuizIfNecessary's delayed check runs later, by which time curPosition holds the new
        // value.
        override fun onPageSelected(position: Int) {
            updateQuestionClickView(position, true)
            playQuizIfNecessary(position)
            curPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
            scrollState = state
        }
    }

    /**
     * Only pauses; onResume restarts audio when the last reported state was 2.
     */
    override fun onStop() {
        super.onStop()
        audioPlayerHelper?.pause()
    }

    /**
     * Elapsed milliseconds since startCountDown, recomputed on every tick.
     */
    private var costTime = 0L
    private var countDownTimer: CountDownTimer? = null

    private fun showQuizResultView() {
        view?.findViewById<View>(R.id.quiz_result_view)?.visibility = View.VISIBLE
    }

    private fun hideQuizResultView() {
        view?.findViewById<View>(R.id.quiz_result_view)?.visibility = View.GONE
    }

    private fun showQuizSubmitView() {
        // A question counts as done unless its userAnswers is an empty collection, so a null list
        // also counts. doneAll is "1" only when every question counts, e.g. 3 of 3.
        val doneNum: Int = mQuizInfo?.questionList?.count {
            it.userAnswers?.isEmpty() != true
        } ?: 0
        val numTotal: Int = mQuizInfo?.questionList?.size ?: 0
        val doneAll = if (numTotal == doneNum) "1" else "0"

        logeAnswerCardShow(mQuizInfo?.quizId, doneAll)
        view?.findViewById<View>(R.id.quiz_submit_view)?.visibility = View.VISIBLE
    }

    private fun hideQuizSubmitView() {
        view?.findViewById<View>(R.id.quiz_submit_view)?.visibility = View.GONE
    }

    private fun showQuizSoundView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_quiz_voice).visibility = View.VISIBLE
    }

    private fun hideQuizSoundView() {
        requireView().findViewById<RelativeLayout>(R.id.rl_quiz_voice).visibility = View.GONE
    }

    /**
     * Counts up: the timer runs for Integer.MAX_VALUE ms with a 1 s tick, and elapsed time is that
     * total minus what remains. Any running timer is cancelled first so two timers never write the
     * label.
     */
    private fun startCountDown() {
        countDownTimer?.cancel()
        requireView().findViewById<TextView>(R.id.time_consumer).visibility = View.VISIBLE

        countDownTimer = object : CountDownTimer(Integer.MAX_VALUE.toLong(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // The first tick comes right after start with nothing elapsed, giving "00:00";
                // about 65 s later costTime is about 65000 and the label reads "01:05".
                costTime = Integer.MAX_VALUE - millisUntilFinished
                val formatMilliSecondsToTime = formatMilliSecondsToTime(costTime)
                requireView().findViewById<TextView>(R.id.time_consumer).text = formatMilliSecondsToTime
            }

            override fun onFinish() {
            }
        }
        countDownTimer?.start()
    }

    /**
     * Drops the reference so the next startCountDown begins fresh. It uses requireView, so it must
     * run while the view exists; onDestroyView calls it before super.
     */
    private fun stopCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
        requireView().findViewById<TextView>(R.id.time_consumer).visibility = View.GONE
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, with hours wrapping at 24, and drops
     * the hour part when it is zero. Example: 3725000 ms gives "01:02:05" and 65000 ms gives
     * "01:05".
     */
    private fun formatMilliSecondsToTime(milliSeconds: Long): String {
        val secconds = milliSeconds / 1000 % 60
        val minutes = milliSeconds / (60 * 1000) % 60
        val hours = milliSeconds / (60 * 60 * 1000) % 24

        if (twoDigitString(hours) == "00") return twoDigitString(minutes) + ":" + twoDigitString(secconds)
        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(secconds)
    }

    /**
     * Pads single digits with a leading zero: 0 gives "00", 7 gives "07" and 12 stays "12".
     */
    private fun twoDigitString(number: Long): String {
        if (number == 0L) return "00"

        if (number / 10 == 0L) {
            return "0$number"
        }
        return number.toString()
    }

    /**
     * Releases the adapter views, the audio helper and the timer, rewinds the animation and drops
     * pending handler work. All of this runs before super.onDestroyView, while requireView still
     * returns the layout, so no delayed callback touches a destroyed view.
     */
    override fun onDestroyView() {
        adapter.releaseViews()
        audioPlayerHelper?.pause()
        audioPlayerHelper?.release()
        stopCountDown()
        cancelSoundAnimation()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * State 2 is the state in which onAudioStateChange paused the animation, so only then are
     * audio and animation resumed together.
     */
    override fun onResume() {
        super.onResume()
        if (currentAudioState == 2) {
            audioPlayerHelper?.play()
            // 恢复动画
            requireView().findViewById<LottieAnimationView>(R.id.sound_play_cd).resumeAnimation()
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner and stop with the view; Interactive-mode quizzes
     * are skipped here as well as by the mQuizInfo setter.
     */
    private fun initLiveData() {
        viewModel.quizInfo.observe(viewLifecycleOwner, { value: QuizInfo? ->
            if (value?.questionMode != QuestionMode.Interactive) {
                setQuizInfo(value)
            }
        })

        // The clicker is redrawn here only for a submitted quiz; otherwise the id is just kept for
        // updateStatus.
        viewModel.questionPageId.observe(viewLifecycleOwner, {
            mCurQuestionId = it
            if (isSubmitted()) {
                updateQuestionClickViewById(mCurQuestionId)
            }
        })

        viewModel.quizStatus.observe(viewLifecycleOwner, { status ->
            val quizInfo = viewModel.quizInfo.value
            // The mode is read from the view model's current quiz info, not from mQuizInfo.
            if (quizInfo?.questionMode != QuestionMode.Interactive) {
                updateStatus(status)
            }
        })

        // Any page type other than PageTypeQuiz, null included, hides the whole quiz container.
        viewModel.pageType.observe(viewLifecycleOwner, { page ->
            requireView().findViewById<RelativeLayout>(R.id.quiz_fragment_container).visibility = if (page != PageType.PageTypeQuiz) View.GONE else View.VISIBLE
        })
    }

    private fun isPlayback(): Boolean = scene == Scene.Playback
    private fun isEnd(): Boolean = mQuizInfo?.isEnded == true
    /**
     * isSubmitted reads isFinished and isEnd reads isEnded; both are false while mQuizInfo is
     * null.
     */
    private fun isSubmitted(): Boolean = mQuizInfo?.isFinished == true

    /**
     * Observers are attached here, after onViewCreated has built the adapter, panels and delegate
     * that their callbacks use.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initLiveData()
    }

    /**
     * Installs an empty adapter that showQuiz fills later, plus a touch listener that reports
     * single taps to the mask fragment.
     */
    private fun initViewPager() {
        adapter = QuizPagerAdapter()
        adapter.also {
            requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).offscreenPageLimit = 0
            requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).adapter = it
        }

        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent?): Boolean {
                // The mask is looked up by tag in the parent fragment's child manager. With no
                // parent, no such tag, or a fragment that is not a BaseMaskFragment, the tap is
                // ignored.
                val maskContainer = parentFragment?.childFragmentManager?.findFragmentByTag("mask_fragment")
                if (maskContainer != null) {
                    (maskContainer as? BaseMaskFragment)?.handleRootViewClickEvent()
                }
                return super.onSingleTapUp(e)
            }
        }

        val gestureDetector = GestureDetector(activity, gestureListener)

        // 只把触摸事件交给手势识别，不拦截翻页
        requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
    }

    /**
     * Wires the submitter. submitAnswer shows loading for self submits and calls the view model,
     * and the success and error callbacks update the UI. onSubmitResult hides loading and, after a
     * self submit, redraws the clicker for the current page.
     */
    private fun initQuizDownloadManager() {
        quizDownloadManager = QuizAnswerSubmitter(object : QuizAnswerSubmitter.SubmitCallback {
            override fun onSubmitResult(isSelf: Boolean) {
                showLoading(false)
                if (isSelf) {
                    updateQuestionClickView(curPosition, true)
                }
            }
        })

        quizDownloadManager.listener = object : BaseQuizSubmitListener() {
            // isSelf separates the user's own submit from the forced one made when a live quiz
            // ends, and each gets its own failure toast.
            override fun onSubmitError(throwable: Throwable?, isSelf: Boolean) {
                if (isSelf) {
                    ToastUtils.showToastResourceDefault(activity, R.string.quiz_self_submit_failed)
                } else {
                    ToastUtils.showToastResourceDefault(activity, R.string.quiz_force_submit_failed)
                }
            }

            override fun submitAnswer(answer: UserQuizAnswer, isSelf: Boolean): Single<SubmitQuizResponse> {
                if (isSelf) {
                    val numTotal: Int = mQuizInfo?.questionList?.size ?: 0
                    // The loading overlay gets drawable backgrounds for multi-question quizzes and
                    // the plain quiz colour for a single question, set before it is shown.
                    if (numTotal > 1) {
                        requireView().findViewById<RelativeLayout>(R.id.rl_loading).setBackgroundResource(R.drawable.quiz_loading_bg)
                        requireView().findViewById<ClassroomLoadingView>(R.id.loading_view).setBackgroundResource(R.drawable.quiz_loading_view_bg)
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rl_loading).setBackgroundResource(R.color.quiz_common_color)
                        requireView().findViewById<ClassroomLoadingView>(R.id.loading_view).setBackgroundResource(R.color.quiz_common_color)
                    }
                    showLoading(true)
                }

                // Forced submits reach the same view model call without showing the loading
                // overlay.
                return viewModel.submitAnswer(answer, isSelf)
            }

            // Hides the answer sheet, timer and sound area first, then branches on isSelf and on
            // the question count.
            override fun onSubmitSuccess(quizInfo: QuizInfo?, response: SubmitQuizResponse, isSelf: Boolean) {
                hideQuizSubmitView()
                stopCountDown()
                requireView().findViewById<RelativeLayout>(R.id.rl_quiz_voice).visibility = View.GONE
                val rightPercent = response.user_quiz_record?.right_percent
                // Prefers the response's per-question records and falls back to mQuizInfo's.
                // doneNum counts entries whose answer_state is not AnswerStateEmpty, so 4 answered
                // of 5 questions gives doneAll "0".
                val userQuestionRecord = response.user_quiz_record?.user_question_record_map ?: mQuizInfo?.userQuizRecord?.user_question_record_map

                val doneNum: Int = userQuestionRecord?.keys?.count { userQuestionRecord[it]?.answer_state != AnswerState.AnswerStateEmpty } ?: 0
                val numTotal: Int = mQuizInfo?.questionList?.size ?: 0

                val doneAll = if (numTotal == doneNum) "1" else "0"

                if (isSelf) {
                    showLoading(false)
                    val numTotal: Int = mQuizInfo?.questionList?.size ?: 0
                    // rightCnt is read from the response's record, falling back to mQuizInfo's
                    // record when the response has none.
                    val rightCnt = response.user_quiz_record?.right_cnt ?: mQuizInfo?.userQuizRecord?.right_cnt
                    // Multi-question quizzes show the result panel. A single question shows a
                    // right/wrong dialog instead, judged by right_cnt == 1 on that record.
                    if (numTotal > 1) {
                        quizResultView.showResult(quizInfo, response, true)
                        // Stores the response record on the quiz, so later result-panel clicks
                        // count answered questions from it.
                        mQuizInfo?.userQuizRecord = response.user_quiz_record
                        showQuizResultView()
                        logSelfSubmitPopup(mQuizInfo?.quizId, doneAll)
                        if (!isPlayback()) {
                            //测验成绩加分
                            val addScore = getGrowthScore(rightPercent?.toInt() ?: 0) + growthService.getQuizSubmitScore()
                            // The reward is the tier score for rightPercent plus the flat submit
                            // score, with a missing rightPercent counted as 0. The dialog is kept
                            // so a later QuizEnded can dismiss it.
                            addGrowthDialog = growthService.showQuizDialogAddGrowth(childFragmentManager, addScore, context?.resources?.getString(R.string.classroom_score_add_quiz_submit)
                                    ?: "", getGrowthDescription(rightPercent?.toInt() ?: 0), DialogQueueManager.getWindowFlags())
                        }
                    } else {
                        if (!isPlayback()) {
                            //判断题加分
                            val addScore = if (1 == rightCnt) growthService.getQuizSingleJudgeScore() else 0
                            // Only a right_cnt of exactly 1 counts as correct and earns the
                            // single-judge score; playback shows the same dialog with 0.
                            delegate?.showResultDialog(1 == rightCnt, childFragmentManager, addScore)
                        } else {
                            delegate?.showResultDialog(1 == rightCnt, childFragmentManager, 0)
                        }

                        // Redraws the clicker from the first question in the submitted quiz,
                        // looked up by id.
                        updateQuestionClickViewById(quizInfo?.questionList?.get(0)?.questionId)
                    }
                } else {
                    // A forced submit only logs and shows the auto-closing finish dialog with the
                    // percentage, or "0" when it is absent.
                    logForceSubmitPopup(mQuizInfo?.quizId, doneAll)
                    showQuizFinishDialog(rightPercent ?: "0")
                }
            }
        }
    }

    /**
     * Each logging helper sends one named event with test_id, any extra fields and the common room
     * parameters from getCommonParams.
     */
    private fun logSelfSubmitPopup(quizId: String?, doneAll: String) {
        LogEvent.EventBuilder.obtain("epclass_self_submit_result_show")
                .addString("test_id", quizId)
                .addString("done_all", doneAll)
                .addAll(getCommonParams())
                .flush()
    }

    private fun logForceSubmitPopup(quizId: String?, doneAll: String) {
        LogEvent.EventBuilder.obtain("epclass_force_submit_popup")
                .addString("test_id", quizId)
                .addString("done_all", doneAll)
                .addAll(getCommonParams())
                .flush()
    }

    /**
     * question_num is the 1-based position from the panel click, e.g. "1" for the first item.
     */
    private fun logAnswerCardClick(quizId: String?, doneAll: String, numberDown: String) {
        LogEvent.EventBuilder.obtain("epclass_answer_card_click")
                .addString("test_id", quizId)
                .addString("done_all", doneAll)
                .addString("question_num", numberDown)
                .addAll(getCommonParams())
                .flush()
    }

    private fun logSelfSubmitClick(quizId: String?, doneAll: String, numberDown: String) {
        LogEvent.EventBuilder.obtain("epclass_self_submit_result_click")
                .addString("test_id", quizId)
                .addString("done_all", doneAll)
                .addString("question_num", numberDown)
                .addAll(getCommonParams())
                .flush()
    }

    private fun logeAnswerCardShow(quizId: String?, doneAll: String) {
        LogEvent.EventBuilder.obtain("epclass_answer_card_show")
                .addString("test_id", quizId)
                .addString("done_all", doneAll)
                .addAll(getCommonParams())
                .flush()
    }

    private fun logeChoiceClick(quizId: String?) {
        LogEvent.EventBuilder.obtain("epclass_choice_selection_action")
                .addString("test_id", quizId)
                .addAll(getCommonParams())
                .flush()
    }

    private fun logeSubmitClick(quizId: String?, type: String?) {
        LogEvent.EventBuilder.obtain("epclass_test_submit_click")
                .addString("test_id", quizId)
                .addString("test_type", type)
                .addAll(getCommonParams())
                .flush()
    }

    /**
     * Resolves the provider through ComponentFinder from this fragment on every call.
     */
    private fun getCommonParams(): Map<String, Any> {
        val commonParamsProvider = ComponentFinder.find(CommonParamsProvider::class.java, this)
        return commonParamsProvider.getCommonParams()
    }

    /**
     * Maps a percentage to a reward tier from (score, lower bound) pairs. After sorting by bound
     * in descending order, each tier covers its bound up to the previous bound, and the top tier
     * reaches 101. Example: (10,80),(5,60),(2,0) give 10 for 80..100, 5 for 60..79 and 2 for
     * 0..59; a rate below every bound returns 0.
     */
    private fun getGrowthScore(rate: Int): Int {
        val judgeScore = growthService.getQuizJudgeScore() as MutableList<Pair<Int, Int>>
        // Sorts the service's list in place, with null entries placed last.
        judgeScore.sortWith(Comparator<Pair<Int, Int>> { o1, o2 ->
            when {
                o1 == null -> 1
                o2 == null -> -1
                else -> o2.second - o1.second
            }
        })
        val judgeScoreRate = arrayListOf<Pair<Int, Pair<Int, Int>>>()
        judgeScore.forEachIndexed { index: Int, it: Pair<Int, Int> ->
            if (index == 0) {
                judgeScoreRate.add(Pair(it.first, Pair(it.second, 101)))
            } else {
                judgeScoreRate.add(Pair(it.first, Pair(it.second, judgeScore[index - 1].second)))
            }
        }

        judgeScoreRate.forEach {
            if (rate >= it.second.first && rate < it.second.second) {
                return it.first
            }
        }
        return 0
    }

    /**
     * Ranges are tested in order, so 80 takes the high text and only 60..79 the medium one; a
     * negative rate or a missing context gives an empty string.
     */
    private fun getGrowthDescription(rate: Int): String {
        var description = ""
        when {
            rate >= 80 -> {
                description = context?.resources?.getString(R.string.quiz_growth_description_high) ?: ""
            }
            rate in 60..80 -> {
                description = context?.resources?.getString(R.string.quiz_growth_description_medium) ?: ""
            }
            rate in 0..60 -> {
                description = context?.resources?.getString(R.string.quiz_growth_description_low) ?: ""
            }
        }
        return description
    }

    /**
     * Reward dialog from the last multi-question self submit; dismissed in live mode when the quiz
     * ends.
     */
    private var addGrowthDialog: DialogFragment? = null

    /**
     * Injection runs before super.onAttach, so roomId, scene and viewModelFactory are set before
     * any later lifecycle step or the lazy viewModel reads them.
     */
    override fun onAttach(context: Context) {
        ComponentFinder.find(QuizFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * initViewPager must come first because it creates the adapter the other setups use.
     * Everything then starts hidden until a QuizBegin status calls showQuiz.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewPager()
        initClickerDelegate()
        initQuizSubmitView()
        initQuizResultView()
        initQuizDownloadManager()
        setAllViewsVisible(false)
        showLoading(false)
    }

    /**
     * Showing restores only the pager; hiding also clears the timer label, the sound area and both
     * panels.
     */
    private fun setAllViewsVisible(visible: Boolean) {
        if (visible) {
            requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).visibility = View.VISIBLE
        } else {
            requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.time_consumer).visibility = View.GONE
            hideQuizSoundView()
            hideQuizResultView()
            hideQuizSubmitView()
        }
    }

    private fun showLoading(show: Boolean) {
        if (show) {
            requireView().findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.VISIBLE
            requireView().findViewById<ClassroomLoadingView>(R.id.loading_view)?.showLoading()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_loading).visibility = View.GONE
            requireView().findViewById<ClassroomLoadingView>(R.id.loading_view)?.hideLoading()
        }
    }

    private fun setQuizInfo(quizInfo: QuizInfo?) {
        mQuizInfo = quizInfo
    }

    /**
     * Loads mQuizInfo into the pager and resets to page 0. The first page's clicker and audio are
     * set up directly, not through the page-change listener. A submitted multi-question quiz in
     * live mode opens on its result panel.
     */
    private fun showQuiz() {
        mQuizInfo?.let { quizInfo ->
            if (quizInfo.questionMode == QuestionMode.Interactive) { //interactive quiz 不在这里展示
                return
            }

            setAllViewsVisible(true)

            requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).apply {
                clearOnPageChangeListeners()
                addOnPageChangeListener(pageChangeListener)
            }
            adapter.setQuizInfo(quizInfo)

            quizAnswerSheet = quizInfo.questionRecords
            requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).setCurrentItem(0)
            curPosition = 0

            updateQuestionClickView(0, true)
            playQuizIfNecessary(0)

            val numTotal: Int = mQuizInfo?.questionList?.size ?: 0
            val isSubmitted = isSubmitted()
            if (isSubmitted && !isPlayback() && numTotal > 1) {
                quizResultView.showResult(mQuizInfo, null, true)
                showQuizResultView()
            }
        }
    }

    private fun initQuizResultView() {
        val context = context ?: return

        requireView().findViewById<View>(R.id.quiz_result_view).let {
            // Tapping a result item closes the panel, jumps to that question without animation,
            // and logs progress from the stored per-question records.
            quizResultView = QuizResultPanel(this, context, it, object : QuizResultPanel.OnResultItemClickListener {
                override fun onOptionClick(position: Int, questionId: String?) {
                    hideQuizResultView()
                    val pos = adapter.findPositionById(questionId)
                    updateQuestionClickView(pos, isForce = false)
                    requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).setCurrentItem(pos, false)
                    val userQuestionRecord = mQuizInfo?.userQuizRecord?.user_question_record_map
                    val doneNum: Int = userQuestionRecord?.keys?.count { userQuestionRecord[it]?.answer_state != AnswerState.AnswerStateEmpty } ?: 0
                    val numTotal: Int = mQuizInfo?.questionList?.size ?: 0

                    val doneAll = if (numTotal == doneNum) "1" else "0"
                    logSelfSubmitClick(questionId, doneAll, (position + 1).toString())
                }
            })
        }
    }

    private fun initQuizSubmitView() {
        val context = context ?: return

        requireView().findViewById<View>(R.id.quiz_submit_view).let {
            val submitPanelListener = object : QuizSubmitPanel.OnSubmitListener {
                override fun onSubmit() {
                    quizDownloadManager.submit(true, mQuizInfo)
                }
            }

            // Tapping an answer-sheet item closes the sheet and jumps to that question; progress
            // uses the same userAnswers rule as showQuizSubmitView.
            val clickListener = object : QuizSubmitPanel.OnOptionClickListener {
                override fun onOptionClick(position: Int, questionId: String?) {
                    hideQuizSubmitView()
                    val pos = adapter.findPositionById(questionId)
                    updateQuestionClickView(pos, isForce = false)
                    requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).setCurrentItem(pos, false)
                    val doneNum: Int = mQuizInfo?.questionList?.count {
                        it.userAnswers?.isEmpty() != true
                    } ?: 0
                    val numTotal: Int = mQuizInfo?.questionList?.size ?: 0

                    val doneAll = if (numTotal == doneNum) "1" else "0"
                    logAnswerCardClick(questionId, doneAll, (position + 1).toString())
                }
            }

            quizSubmitView = QuizSubmitPanel(this, context, it, submitPanelListener, clickListener)
        }
    }

    /**
     * Bridges the clicker view to the pager and the answers; the delegate is also kept in a field
     * so status and submit handling can drive the clicker.
     */
    private fun initClickerDelegate() {
        val d: QuizClickerDelegate = object : QuizClickerDelegate() {
            override fun onNextPage() {
                requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).setCurrentItem(curPosition + 1)
            }

            override fun onPrevPage() {
                requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).setCurrentItem(curPosition - 1)
            }

            // For multi-question quizzes showDialog is called with true at once after opening the
            // answer sheet; for a single question it is handed to the submitter.
            override fun onSubmit(showDialog: (Boolean) -> Unit) {
                val questionSize = mQuizInfo?.questionList?.size ?: 0
                if (questionSize > 1) { // 多道题先展示答题面板
                    logeSubmitClick(mQuizInfo?.quizId, "all")
                    quizSubmitView.showQuestions(mQuizInfo)
                    showQuizSubmitView()
                    showDialog(true)
                } else { // 只有一题直接提交
                    logeSubmitClick(mQuizInfo?.quizId, "single")
                    quizDownloadManager.submit(true, mQuizInfo, showDialog)
                }
            }

            // A submitted quiz shows the result panel with false as the last argument, where
            // submit success and showQuiz pass true; otherwise the answer sheet opens.
            override fun onShowAnswerSheet() {
                if (isSubmitted()) {
                    quizResultView.showResult(mQuizInfo, null, false)
                    showQuizResultView()
                } else {
                    quizSubmitView.showQuestions(mQuizInfo)
                    showQuizSubmitView()
                }
            }

            // After the clear, a selection leaves only optionId and a deselection leaves the list
            // empty.
            override fun onOptionSelected(optionId: String, selected: Boolean) {
                logeChoiceClick(mQuizInfo?.quizId)
                adapter.getQuestionInfo(curPosition)?.also { questionInfo ->
                    questionInfo.userAnswers?.clear() // 单选题每次只带一个答案过来
                    if (selected) {
                        questionInfo.addAnswer(optionId)
                    } else {
                        questionInfo.removeAnswer(optionId)
                    }
                }
            }
        }

        delegate = d

        view?.findViewById<QuizClickerView>(R.id.quiz_clicker_view)?.setDelegate(d)
    }

    /**
     * Option keys are the optionTexts keys for type "1", the fixed "0" and "1" for type "43", and
     * none otherwise. With isForce on a submitted quiz, the clicker first switches to its selected
     * display. Example: with 5 items, position 0 is first and 4 is last; with no item list, isLast
     * compares against -1.
     */
    private fun updateQuestionClickView(position: Int, isForce: Boolean) {
        adapter.getQuestionInfo(position)?.also { questionInfo ->
            if (isSubmitted() && isForce) {
                delegate?.showSelected()
            }
            val rightOptionKeySet = questionInfo.answerSet
            val selectOptionSet = questionInfo.userAnswers
            val isLast = position == (adapter.items?.let { it.size - 1 } ?: -1)
            val isFirst = 0 == position
            val optionTexts = arrayListOf<String>()

            if ("1" == questionInfo.questionType) {
                questionInfo.optionTexts?.keys?.let {
                    optionTexts.addAll(it)
                }
            } else if ("43" == questionInfo.questionType) {
                optionTexts.add("0")
                optionTexts.add("1")
            }

            delegate?.setupQuestion(optionTexts, rightOptionKeySet, selectOptionSet, isFirst, isLast)
            delegate?.prevPage()
        }
    }

    /**
     * Same clicker setup as updateQuestionClickView, but the question is the first id match in
     * mQuizInfo's list, and first and last are both false; a null id or no match does nothing.
     */
    private fun updateQuestionClickViewById(questionId: String?) {
        if (questionId != null) {
            var questionInfo: QuizQuestionInfo? = null
            mQuizInfo?.let { quizInfo ->
                for (info in quizInfo.questionList) {
                    if (info != null && questionId == info.questionId) {
                        questionInfo = info
                        break
                    }
                }
            }
            questionInfo?.run {
                val rightOptionKeySet = this.answerSet
                val selectOptionSet = this.userAnswers
                val optionTexts = arrayListOf<String>()

                if ("1" == this.questionType) {
                    this.optionTexts?.keys?.let {
                        optionTexts.addAll(it)
                    }
                } else if ("43" == this.questionType) {
                    optionTexts.add("0")
                    optionTexts.add("1")
                }

                delegate?.setupQuestion(optionTexts, rightOptionKeySet, selectOptionSet, false, false)
                delegate?.prevPage()
            }
        }
    }

    /**
     * Resets the stored audio state, then hides the sound area for submitted or ended quizzes,
     * missing questions or questions without an ossKey. For a question with audio, one helper is
     * created and reused across pages.
     */
    private fun playQuizIfNecessary(position: Int) {
        currentAudioState = -1

        //已提交或已结束，隐藏声音播放视图
        if (isSubmitted() || isEnd()) {
            hideQuizSoundView()
            return
        }

        adapter.getQuestionInfo(position)?.apply {
            if (ossKey.isNullOrBlank()) {// 文字题或无声音资源题无需播放
                hideQuizSoundView()
            } else {

                showQuizSoundView()

                if (audioPlayerHelper == null) {
                    audioPlayerHelper = QuizAudioPlayerHelper().apply {
                        setListener(this@QuizFragment)
                    }
                }

                audioPlayerHelper?.let {
                    if (it.isPlayed(this.questionId)) {
                        // 成功准备好了，其他事情由Listener处理
                        return@apply
                    } else {
                        // Paging is locked at once. The helper is asked to play only after 3 s,
                        // and only if the activity is alive and the user is still on this page;
                        // unlocking comes later through onAudioStateChange.
                        delegate?.setPagingEnabled(false)
                        requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).swipeable = false
                        ToastUtils.showToastResourceDefault(activity, R.string.quiz_audio_not_ready)
                        handler.postDelayed({
                            if (ViewUtils.isActivityGone(activity)) {
                                return@postDelayed
                            } else if (position != curPosition) {
                                return@postDelayed
                            } else {
                                audioPlayerHelper?.playQuestion(this@QuizFragment.roomId, this)
                            }
                        }, 3000)
                        // Returns from the whole method, so the trailing elvis runs only when
                        // there is no question at this position.
                        return
                    }
                }
            }
        } ?: hideQuizSoundView()
    }

    /**
     * The state is stored before the activity check so onResume can see it. States 0 and 1 lock
     * paging and start the animation, 2 pauses the animation, 3 and 4 stop it and unlock paging,
     * and 4 also opens the error dialog.
     */
    override fun onAudioStateChange(@AudioPlayState audioPlayState: Int) {
        currentAudioState = audioPlayState
        if (ViewUtils.isActivityGone(activity)) {
            return
        }
        when (audioPlayState) {
            0, 1 -> {
                delegate?.setPagingEnabled(false)
                startSoundAnimation()
                requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).swipeable = false
            }
            2 -> {
                requireView().findViewById<LottieAnimationView>(R.id.sound_play_cd).pauseAnimation()
            }
            3, 4 -> {
                cancelSoundAnimation()
                requireView().findViewById<SwipeViewPager>(R.id.vp_quiz).swipeable = true
                delegate?.setPagingEnabled(true)

                if (audioPlayState == 4) {
                    showAudioErrorDialog()
                }
            }
        }
    }

    /**
     * The negative button pauses the helper and the positive one calls play; back can close the
     * dialog, but an outside tap cannot.
     */
    private fun showAudioErrorDialog() {
        UIBaseDialogBuilder(context).apply {
            setWidth(resources.getDimensionPixelOffset(R.dimen.bm_dialog_default_width)) //设置dialog宽度
            setMessage(R.string.quiz_audio_error_message)
            setCanceledOnTouchOutside(false) //点击外部不可取消
            setCancelable(true)
            setNegativeButtonText(R.string.quiz_audio_error_negative)
            setNegativeClickListener {
                audioPlayerHelper?.pause()
            }
            setPositiveButtonText(R.string.quiz_audio_error_positive)
            setPositiveClickListener {
                audioPlayerHelper?.play()
            }
        }.create().show()
    }

    /**
     * Back and outside taps do not cancel it. The handler closes it after 3 s unless the activity
     * is gone, and clearing the handler's callbacks removes that close.
     */
    private fun showQuizFinishDialog(rightPercent: String) {
        val builder = UIBaseDialogBuilder(context)
        builder.setWidth(resources.getDimensionPixelOffset(R.dimen.bm_dialog_default_width))
        builder.setMessage(getString(R.string.quiz_finish_score, rightPercent) + getString(R.string.quiz_finish_tip))
        builder.setCanceledOnTouchOutside(false)
        builder.setCancelable(false)
        builder.setPositiveButtonStyle(R.color.quiz_common_color, R.color.quiz_common_color_secondary)
        builder.setPositiveButtonText(R.string.quiz_finish_positive)
        val dialog: SafeDialog? = builder.create()
        dialog?.show()
        // 3 秒后自动关闭
        handler.postDelayed({
            if (ViewUtils.isActivityGone(activity)) {
                return@postDelayed
            }
            dialog?.dismiss()
        }, 3000L)
    }

    /**
     * Restarts from frame 0 only when not already animating, so repeated states 0 and 1 do not
     * restart the animation.
     */
    private fun startSoundAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.sound_play_cd).apply {
            if (!isAnimating) {
                progress = 0f
                playAnimation()
            }
        }
    }

    /**
     * Stops and rewinds the animation, so the next start begins at frame 0.
     */
    private fun cancelSoundAnimation() {
        requireView().findViewById<LottieAnimationView>(R.id.sound_play_cd).cancelAnimation()
        requireView().findViewById<LottieAnimationView>(R.id.sound_play_cd).progress = 0f
    }

    /**
     * Acts only when quiz info and status are both present, then records the status; otherwise
     * only playback clears the panels and audio. QuizBegin shows the quiz. QuizEnded tears the
     * quiz down, then force-submits or marks it submitted depending on the previous status. Any
     * other status hides the quiz.
     */
    private fun updateStatus(quizStatus: QuizStatus?) {
        // 没有测验信息或是 QuizSeek 等临时状态时不切换状态，回看时直接清理界面
        if (mQuizInfo != null && quizStatus != null) {
            when (quizStatus) {
                QuizStatus.QuizBegin -> {
                    delegate?.showResult()
                    delegate?.showIdle()

                    // The submit button and answer sheet are enabled only for quizzes with more
                    // than one question.
                    if ((mQuizInfo?.questionList?.size ?: 0) > 1) {
                        delegate?.setSubmitEnabled(true)
                        delegate?.setAnswerSheetEnabled(true)
                    } else {
                        delegate?.setAnswerSheetEnabled(false)
                        delegate?.setSubmitEnabled(false)
                    }

                    if (!isSubmitted()) { // 已提交无计时
                        startCountDown()
                    }

                    if (mQuizStatus == QuizStatus.QuizUnInit) {
                        if (isSubmitted()) { // 已提交显示选中答案
                            delegate?.showSelected()
                        }
                        adapter.releaseViews()
                    }

                    showQuiz()
                }
                QuizStatus.QuizEnded -> {
                    stopCountDown()

                    setAllViewsVisible(false)
                    cancelSoundAnimation()
                    // The helper is released only in live mode; playback only pauses it.
                    audioPlayerHelper?.pause()
                    if (isPlayback() == false) {
                        audioPlayerHelper?.release()
                    }
                    handler.removeCallbacksAndMessages(null)

                    // With QuizBegin as the previous status, an unsubmitted live quiz is
                    // force-submitted with isSelf false, which leads to the finish dialog.
                    if (mQuizStatus == QuizStatus.QuizBegin) {
                        if (isSubmitted()) { //如果已经提交了用户答案则不用再提交
                            if (!isPlayback()) {
                                addGrowthDialog?.dismiss()
                            }
                            delegate?.showSubmitted()
                            ToastUtils.showToastResourceDefault(activity, R.string.quiz_ended_submitted)
                        } else {
                            if (!isPlayback()) {
                                delegate?.showSubmitted()
                                quizDownloadManager.submit(false, mQuizInfo)
                            }
                        }
                    } else if (mQuizStatus == QuizStatus.QuizUnInit) {
                        // From QuizUnInit, a submitted quiz shows its submitted state for the
                        // current question id; otherwise the clicker only gets nextPage.
                        if (isSubmitted()) {
                            if (!isPlayback()) {
                                addGrowthDialog?.dismiss()
                            }
                            delegate?.showSubmitted()
                            updateQuestionClickViewById(mCurQuestionId)
                        } else {
                            delegate?.nextPage()
                        }
                    } else {
                        if (!isPlayback()) {
                            addGrowthDialog?.dismiss()
                        }
                        delegate?.showSubmitted()
                    }
                }
                else -> {
                    // Any other status moves the clicker on and hides the quiz, pausing but not
                    // releasing the audio helper.
                    delegate?.nextPage()

                    setAllViewsVisible(false)
                    cancelSoundAnimation()
                    audioPlayerHelper?.pause()
                    handler.removeCallbacksAndMessages(null)
                }
            }

            // Recorded only on this path, so the next QuizBegin or QuizEnded compares against the
            // last status that arrived with quiz info.
            mQuizStatus = quizStatus
            return
        }

        // Reached when quiz info or status is null; only playback cleans up, and live mode leaves
        // the current views unchanged.
        if (isPlayback()) {
            delegate?.nextPage()

            hideQuizResultView()
            hideQuizSubmitView()
            hideQuizSoundView()

            cancelSoundAnimation()
            audioPlayerHelper?.pause()
            handler.removeCallbacksAndMessages(null)
        }
    }
}
