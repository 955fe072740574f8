/*
 * Keeps a classroom's quiz state in step with three sources and publishes the result through
 * LiveData. The sources are the courseware page stream, the "quiz" FSM field and the full quiz
 * record fetched from the repository. Page updates go through handlePage and FSM updates through
 * checkQuizIfReady; both pick the current QuizInfo and QuizStatus, mark cached records begun or
 * ended, and call emitQuizIfReady. Quiz lists are fetched by pushing Request values into a
 * PublishSubject whose pipeline is built in close(), so close() must run before any request is
 * served. Submissions go through submit, which merges the returned user record into the cached
 * QuizInfo and reports timing and result events, while subclasses supply buildQuizInfo.
 */
package com.edu.classroom.quiz

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.rx.applyAsync
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.sdkmonitor.SdkMonitor
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.courseware.api.CoursewareApi2
import com.edu.classroom.courseware.api.interactive.EventListener2
import com.edu.classroom.courseware.api.interactive.InteractiveEventMessageType
import com.edu.classroom.courseware.api.provider.CoursewareErrorMonitor
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.AnswerResult
import com.edu.classroom.courseware.api.provider.keynote.WebViewFactory
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.LegoQuizWebView
import com.edu.classroom.courseware.api.provider.keynote.lego.quiz.QuizWebView
import com.edu.classroom.message.MessageDispatcher
import com.edu.classroom.message.MessageObserver
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.MultiFieldSubscriber
import com.edu.classroom.page.api.PageDataProvider
import com.edu.classroom.quiz.api.QuizApi
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.quiz.api.QuizStatus
import com.edu.classroom.quiz.api.model.QuizInfo
import com.edu.classroom.quiz.api.model.QuizQuestionInfo
import com.edu.classroom.quiz.api.model.UserQuestionRecords
import com.edu.classroom.quiz.repo.QuizRepositoryApi
import com.edu.classroom.stimulate.api.StimulateApi
import com.edu.classroom.stimulate.api.entity.StimulateEntity
import com.edu.ev.latex.android.HtmlParser
import com.edu.ev.latex.android.LatexTagHandler
import com.google.gson.reflect.TypeToken

import edu.drariza.common.FsmField
import edu.drariza.common.GroupInfo
import edu.drariza.page.GroupInteractiveEvent
import edu.drariza.page.GroupInteractiveStatusInfo
import edu.drariza.page.Page
import edu.drariza.page.PageData
import edu.drariza.page.PageType
import edu.drariza.quiz.GetUserFullQuizRecordResponse
import edu.drariza.quiz.InteractiveQuestionType
import edu.drariza.quiz.InteractiveStrategy
import edu.drariza.quiz.OptionLayout
import edu.drariza.quiz.QuestionMode
import edu.drariza.quiz.Quiz
import edu.drariza.quiz.QuizData
import edu.drariza.quiz.QuizQuestion
import edu.drariza.quiz.QuizRecord
import edu.drariza.quiz.QuizState
import edu.drariza.quiz.QuizStimulateContent
import edu.drariza.quiz.SubmitQuizResponse
import edu.drariza.quiz.UserQuizAnswer
import edu.drariza.quiz.UserQuizRecord

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.CopyOnWriteArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

import javax.inject.Inject

/**
 * Abstract base bound to one room id; it implements QuizApi and delegates CoroutineScope to
 * MainScope, which this class uses to write versionData from the main thread after a failed
 * submission.
 */
abstract class BaseQuizManager(
    private val roomId: String,
    private val stimulateManager: StimulateApi,
) : QuizApi, CoroutineScope by MainScope() {

    companion object {
    }

    // 用来存放当前page信息，在FSM信息到来的时候进行使用 存在过期风险
    private var currentPage: Page? = null

    /**
     * A fetch request for one room. A forced request is never dropped by the distinctUntilChanged
     * step in close(), and equal instances collapse into one entry of pendingRequests.
     */
    private data class Request(val roomId: String, val forced: Boolean)

    @Inject
    lateinit var fsmManager: MultiFieldSubscriber

    @Inject
    lateinit var repo: QuizRepositoryApi

    @Inject
    lateinit var coursewareManager: CoursewareApi2

    @Inject
    lateinit var messageDispatcher: MessageDispatcher

    @Inject
    lateinit var pageManager: PageDataProvider

    /**
     * NTP-based time of the latest submitQuiz call, used for the trace id and the reported
     * duration; one field is shared by every submission and is reset to 0 when one ends.
     */
    private var submitStartTime = 0L

    // 用来存放上次field status的信息
    private var lastFieldStatus: FsmField.FieldStatus? = null

    /**
     * Carries quiz list fetch requests. Emissions pushed before close() subscribes are not
     * delivered, because a PublishSubject does not replay.
     */
    private val publisher: PublishSubject<Request> = PublishSubject.create<Request>()

    // flag标识当前是否reset过
    private var pageReset: Boolean = false

    /**
     * Holds every Rx subscription made by close() and initPageDataObserver; start() clears it.
     */
    private val disposables by lazy { CompositeDisposable() }

    /**
     * QuizInfo cache from the last successful fetch; it is cleared and refilled as a whole, and
     * while it is empty findQuiz triggers a new fetch.
     */
    protected val quizList by lazy { mutableListOf<QuizInfo>() }

    private val pendingRequests by lazy { mutableSetOf<Request>() }

    /**
     * Quiz records keyed by quiz id. Fetch results are merged in with putAll, and
     * resolveQuizStatus replaces entries with copies whose quiz_state is begun or ended.
     */
    protected val quizRecordMap by lazy { mutableMapOf<String, QuizRecord>() }

    /**
     * User answer records keyed by quiz id, merged from fetch results and overwritten by each
     * successful submission.
     */
    protected val userQuizRecordMap by lazy { mutableMapOf<String, UserQuizRecord>() }

    private var lastQuizId = ""

    /**
     * Status of the quiz in currentQuizData; resolveQuizStatus reads the previous value here to
     * detect begin and end transitions, so it must be read before it is rewritten.
     */
    private val quizStatusData = MutableLiveData<QuizStatus>()

    override val statusLiveData: LiveData<QuizStatus>
        get() = quizStatusLive

    override val quizDataLiveData: LiveData<QuizInfo>
        get() = currentQuizLive

    private val quizStatusLive: LiveData<QuizStatus> = quizStatusData

    /**
     * True while the FSM field status is QuizOn; it is only rewritten when that status differs
     * from lastFieldStatus.
     */
    private val quizActiveData = MutableLiveData<Boolean>()

    private val quizActiveLive: LiveData<Boolean> = quizActiveData

    /**
     * The quiz now shown. It is set to null when a non-quiz page arrives, and the same object is
     * assigned again after submit or stimulate updates so observers are notified.
     */
    protected val currentQuizData = MutableLiveData<QuizInfo>()

    private val currentQuizLive: LiveData<QuizInfo> = currentQuizData

    /**
     * Receives a submission's failure status: -2 for ApiServerException, otherwise -1 or -3
     * depending on NetworkUtils.b.
     */
    private val versionData = MutableLiveData<Int>()

    private val versionLive: LiveData<Int> = versionData

    /**
     * Holds the question id last chosen by navigateQuestion; this is the value quizIdLiveData
     * exposes.
     */
    private val stimulateContentData = MutableLiveData<String>()

    private val stimulateContentLive: LiveData<String> = stimulateContentData

    override val quizIdLiveData: LiveData<String>
        get() = stimulateContentLive

    /**
     * Receives the cached quiz from emitQuizIfReady when the FSM reports QuizOn and that quiz is
     * already finished.
     */
    private val activeQuizData = MutableLiveData<QuizInfo>()

    private val activeQuizLive: LiveData<QuizInfo> = activeQuizData

    /**
     * Set true on entering QuizBegin and false on leaving it, and only for quizzes whose
     * isInteractive is true.
     */
    private val quizBeginData = MutableLiveData<Boolean>()

    private val quizBeginLive: LiveData<Boolean> = quizBeginData

    /**
     * Last page data version seen; -1 means none yet, so the first version never triggers a
     * refetch.
     */
    private var currentVersion = -1

    /**
     * Starts at -1, becomes 2 after start() and 1 after close(); each of those methods returns
     * early when the state already matches.
     */
    protected var managerState: Int = -1
        private set

    /**
     * Quiz web views that receive group interactive messages. It is copy-on-write so forwarding
     * can iterate while bindQuizWebView adds entries.
     */
    private val interactiveListeners = CopyOnWriteArrayList<EventListener2>()

    private val pendingEvents = CopyOnWriteArrayList<Any>()

    /**
     * Accepts a page only when it is of quiz type and carries a quiz id. Anything else, including
     * null, clears the current quiz and sets pageReset.
     */
    private fun handlePage(page: Page?) {
        val quizId = page?.quiz?.quiz_id
        if (page != null && quizId != null && page.page_type == PageType.PageTypeQuiz) {
            // Stored before emitQuizIfReady, which needs a current page; it also supplies the
            // question ids used when checkQuizIfReady navigates.
            currentPage = page

            // 在page变更的时候尝试发送quiz信息
            emitQuizIfReady()

            // While a quiz is running, a page for the quiz already shown changes nothing; a page
            // for another quiz is looked up and shown.
            if (isQuizBegin()) {
                if (currentQuizData.value != null && page.quiz.quiz_id == currentQuizData.value?.quizId) {
                    return
                }

                // quiz去服务端拿
                val quiz = findQuiz(page.quiz.quiz_id) ?: return
                var status = QuizStatus.QuizUnInit
                val quizRecord = quizRecordMap[page.quiz.quiz_id]
                // Only a cached record in QuizStateEnded lifts the status from QuizUnInit to
                // QuizEnded.
                if (quizRecord?.quiz_state == QuizState.QuizStateEnded) {
                    status = QuizStatus.QuizEnded

                    Logger.d(
                        "BaseQuizManager",
                        "handle page isInQuizing:$page quizStatus:$status"
                    )

                    if (status == QuizStatus.QuizEnded) {
                        navigateQuestion(page.quiz.quiz_id, page.quiz.question_id)
                    }
                }
                currentQuizData.value = quiz
                quizStatusData.value = status
                bindQuizWebView(quiz)
            } else {
                // quiz没开始，按照page的quizId查询，对于已结束的quiz，选中观看
                if (page.quiz.quiz_id != currentQuizData.value?.quizId) {
                    // findQuiz returns null while the list is empty and queues a forced fetch, so
                    // this page is not shown now; the fetch result calls emitQuizIfReady but not
                    // handlePage.
                    val quiz = findQuiz(page.quiz.quiz_id) ?: return
                    var status = QuizStatus.QuizUnInit
                    val quizRecord = quizRecordMap[page.quiz.quiz_id]
                    if (quizRecord?.quiz_state == QuizState.QuizStateEnded) {
                        status = QuizStatus.QuizEnded
                    }
                    // For example, a record in QuizStateEnded gives QuizEnded, which is stored on
                    // the quiz and then leads to navigation to the page's question.
                    quiz.setQuizStatus(status)
                    // Set before navigateQuestion below, which returns early unless its quiz id
                    // matches the current quiz.
                    currentQuizData.value = quiz
                    quizStatusData.value = status
                    bindQuizWebView(quiz)

                    Logger.d(
                        "BaseQuizManager",
                        "handle page !isInQuizing not equals:$page quizStatus:$status"
                    )

                    // 已结束的练习跳转
                    if (status == QuizStatus.QuizEnded) {
                        navigateQuestion(page.quiz.quiz_id, page.quiz.question_id)
                    }
                } else {
                    // Same quiz already shown: a page change inside it only moves to the page's
                    // question, and not while the status is still QuizUnInit.
                    if (quizStatusData.value != QuizStatus.QuizUnInit) {
                        navigateQuestion(page.quiz.quiz_id, page.quiz.question_id)
                    }
                }
            }
        } else {
            // 当页面移除的时候认为quiz也已经销毁了
            currentQuizData.value = null
            currentPage = null
            pageReset = true
        }
    }

    /**
    description: 如果FSM的信息返回了，那么就尝试发送quiz信息
     */
    private fun checkQuizIfReady(fieldData: CommonFieldData<QuizData>) {
        // An FSM update without a quiz id is ignored entirely, leaving lastFieldStatus and
        // lastQuizId untouched.
        val data = fieldData.data
        val quizId = data.quiz_id
        if (quizId.isNullOrEmpty()) {
            return
        }
        // 在状态变化的时候更新active状态
        if (fieldData.status != lastFieldStatus) {
            // For example, a QuizOff to QuizOn change sets true, while a repeated QuizOn update
            // leaves the value alone.
            quizActiveData.value = (fieldData.status == FsmField.FieldStatus.QuizOn)
        }

        // quizId一致才能认为状态对应
        if (data.quiz_id == quizDataLiveData.value?.quizId) {
            // 当quiz相关信息发生改变的时候更新
            val quizStatus = resolveQuizStatus(data.quiz_id, fieldData.status)
            // resolveQuizStatus runs while quizStatusData still holds the previous status, which
            // is how it tells a fresh begin or end apart from a repeat.
            currentQuizData.value?.setQuizStatus(quizStatus)

            if (quizStatus != quizStatusData.value) {
                QuizLogger.logStatusChanged(quizStatus)
                quizStatusData.value = quizStatus
                // Navigation uses the stored page's ids, so it only moves when that page's quiz is
                // the one shown.
                if (quizStatus == QuizStatus.QuizEnded && currentPage != null) {
                    Logger.d("BaseQuizManager", "handle page handleFsm QuizEnded")
                    // 当quiz的状态发生改变的时候，已完成的quiz进行newPage
                    navigateQuestion(
                        currentPage!!.quiz.quiz_id,
                        currentPage!!.quiz.question_id
                    )
                }
            }
        } else {
            // 没有对应的quiz认为未被初始化
            quizStatusData.value = QuizStatus.QuizUnInit
        }

        // 更新lastQuizId和fieldStatus
        lastQuizId = data.quiz_id
        // Both are recorded before emitQuizIfReady runs, because it reads lastFieldStatus.
        lastFieldStatus = fieldData.status
        // 在FSM变更的时候尝试发送quiz信息
        emitQuizIfReady()
    }

    /**
     * An interactive quiz is answered in the courseware's quiz page: the quiz web view that the
     * courseware loaded (cocos or lego) gets this manager as its listener and the group's
     * interactive messages.
     */
    private fun bindQuizWebView(quiz: QuizInfo) {
        // Non-interactive quizzes get no web view binding.
        if (!quiz.isInteractive) return
        // Cocos mode takes the cocos quiz web view and every other mode takes the cached lego view
        // named "Quiz"; if none exists, nothing is bound.
        val webView: QuizWebView = (if (quiz.questionMode == QuestionMode.Cocos) WebViewFactory.getCocosQuizWebView()
            else WebViewFactory.getCachedWebView<LegoQuizWebView>("Quiz")) ?: return
        // The listener is replaced on every bind, while the view enters interactiveListeners only
        // once.
        webView.quizListener = CoursewareQuizListener(this)
        if (!interactiveListeners.contains(webView)) {
            interactiveListeners.add(webView)
        }
    }

    /**
     * Returns the first cached quiz with the id, or null. With an empty cache it also pushes a
     * forced fetch unless one is already in flight for the room, so callers must cope with null
     * and retry later.
     */
    open fun findQuiz(quizId: String): QuizInfo? {
        return if (quizList.isNotEmpty()) {
            quizList.firstOrNull { quizId == it.quizId }
        } else {
            if (!hasPendingRequest(roomId)) {
                publisher.onNext(Request(roomId, true))
                QuizLogger.sendEvent("request quiz list by start quiz action")
            }
            null
        }
    }

    /**
     * Moves only when the id matches the current quiz and the question differs. For example,
     * current question "q1" and request "q2" logs one event and stores "q2"; a second "q2" does
     * nothing.
     */
    open fun navigateQuestion(quizId: String?, questionId: String?) {
        val quiz = currentQuizData.value ?: return
        if (quiz.quizId != quizId) {
            return
        }

        if (stimulateContentData.value != questionId) {
            QuizLogger.sendEvent("go question page $quizId $questionId")
        } else {
            return
        }
        stimulateContentData.value = questionId
    }

    /**
     * Maps the FSM status to a QuizStatus and, as side effects, updates cached records and logs
     * begin and end events; FSM statuses other than QuizOn and QuizOff map to QuizDefault.
     */
    private fun resolveQuizStatus(quizId: String, status: FsmField.FieldStatus): QuizStatus {
        return when (status) {
            FsmField.FieldStatus.QuizOn -> {
                val quizRecord = quizRecordMap[quizId]
                if (quizRecord != null && quizRecord.quiz_state != QuizState.QuizStateBegun) {
                    quizRecordMap[quizId] =
                        quizRecord.newBuilder().quiz_state(QuizState.QuizStateBegun).build()
                }
                // quiz_start is logged only when the previous status was not QuizBegin, so
                // repeated QuizOn updates log once.
                if (quizStatusData.value != QuizStatus.QuizBegin) {
                    val bundle = Bundle()
                    bundle.putString("quiz_id", quizId)
                    QuizLogger.sendEvent("quiz_start", bundle)
                    if (isQuizPlayable(quizId)) {
                        quizBeginData.value = true
                    }
                }
                QuizStatus.QuizBegin
            }
            FsmField.FieldStatus.QuizOff -> {
                // QuizOff right after QuizBegin is an end transition. Otherwise the cached record
                // decides: an ended record gives QuizEnded, and anything else, including no
                // record, gives QuizDefault.
                if (quizStatusData.value == QuizStatus.QuizBegin) {
                    val quizRecord = quizRecordMap[quizId]
                    if (quizRecord != null && quizRecord.quiz_state != QuizState.QuizStateEnded) {
                        quizRecordMap[quizId] =
                            quizRecord.newBuilder().quiz_state(QuizState.QuizStateEnded).build()
                    }

                    val bundle = Bundle()
                    bundle.putString("quiz_id", quizId)
                    QuizLogger.sendEvent("quiz_end", bundle)
                    if (isQuizPlayable(quizId)) {
                        quizBeginData.value = false
                    }
                    QuizStatus.QuizEnded
                } else {
                    val quizRecord = quizRecordMap[quizId]
                    if (quizRecord != null && quizRecord.quiz_state == QuizState.QuizStateEnded) {
                        QuizStatus.QuizEnded
                    } else {
                        QuizStatus.QuizDefault
                    }
                }
            }
            else -> QuizStatus.QuizDefault
        }
    }

    /**
     * Does nothing when the response or its user record is null. The record is stored even when
     * the quiz is missing from quizList.
     */
    open fun applySubmitResponse(quizId: String, response: SubmitQuizResponse?) {
        val userRecord = response?.user_quiz_record ?: return
        userQuizRecordMap[quizId] = userRecord
        val quizData = quizList.firstOrNull { it.quizId == quizId }

        if (quizData != null) {
            // Copies the status from quizStatusData as it stands when the response arrives.
            quizData.setQuizStatus(quizStatusData.value)
            quizData.userQuizRecord = userRecord
            quizData.setFinished(true)
            val questionRecord = UserQuestionRecords()
            questionRecord.userQuestionRecords = arrayListOf()

            // Each question is looked up by questionId in the record map, null when absent, passed
            // to applyUserRecord, and its answerRecord appended, so questionRecords follows
            // questionList order.
            quizData.questionList?.forEach { quizInfo ->
                val record = userRecord.user_question_record_map?.get(quizInfo.questionId)
                applyUserRecord(quizInfo, record)
                questionRecord.userQuestionRecords.add(quizInfo.answerRecord)
            }
            quizData.questionRecords = questionRecord
            quizData.setLessonId(response.stimulate_content)

            // The same object is assigned again only when it is the displayed quiz, to notify
            // observers.
            if (quizId == quizDataLiveData.value?.quizId) {
                currentQuizData.value = quizData
            }
        }
    }

    /**
     * Builds a QuizQuestionInfo from a QuizQuestion. A null question yields empty strings, zero
     * indexes and unknown interactive type and strategy.
     */
    protected fun buildQuizQuestionInfo(question: QuizQuestion?, cdnPrefix: String): QuizQuestionInfo {
        val info = QuizQuestionInfo()
        // info is new here, so pageIds starts as a single "" slot that the first answer tag fills.
        if (info.pageIds == null) {
            info.pageIds = mutableListOf()
        } else {
            info.pageIds?.clear()
        }
        info.pageIds!!.add("")

        val questionContent = question?.question?.content ?: ""

        // HtmlParser walks the question content. handleTag returns false and claims no tag, while
        // renderTag only records attributes of answer and audio tags.
        HtmlParser.fromHtml(
            questionContent,
            object : LatexTagHandler {
                override fun handleTag(
                    tag: String?,
                    attributes: HashMap<String, String>?
                ): Boolean {
                    return false
                }

                override fun renderTag(
                    tag: String?,
                    editable: Editable?,
                    i: Int,
                    attributes: HashMap<String, String>?
                ) {
                    attributes ?: return
                    when (tag) {
                        "answer" -> {
                            // Only the first answer tag fills the slot; a missing or empty id
                            // attribute stores "0". For example, answer tags with ids "a" then "b"
                            // leave "a".
                            if (TextUtils.isEmpty(info.pageIds!![0])) {
                                info.pageIds!![0] =
                                    if (TextUtils.isEmpty(
                                            attributes["id"]
                                        )
                                    ) {
                                        "0"
                                    } else {
                                        attributes["id"]!!
                                    }
                            }
                        }
                        "audio" -> {
                            // Each audio tag overwrites ossKey, so the last src wins.
                            info.ossKey = attributes["src"]
                        }
                    }
                }
            }
        )

        info.questionId = question?.question?.question_id ?: ""
        info.setOptions(question?.question?.options ?: "")
        info.setAnswers(question?.question?.answers ?: "")
        info.setHintText(question?.question?.hint_text ?: "")
        info.ossBaseUrl = cdnPrefix

        info.setQuestionMode(question?.question_mode)
        info.index = question?.interactive_index ?: 0
        info.setLayoutMode(question?.interactive_step ?: 0)
        info.setInteractiveType(question?.interactive_question_type ?: InteractiveQuestionType.InteractiveQuestionTypeUnknown)
        info.setInteractiveStrategy(question?.strategy ?: InteractiveStrategy.InteractiveStrategyUnknown)
        info.setSelectedIndex(question?.cocos_index ?: 0)
        info.setAnswerCount(question?.cocos_step ?: 0)

        var answerMap: Map<String, AnswerResult>? = null
        // A parse failure is swallowed and leaves answerMap null, which makes answerResult and
        // answerType null below.
        try {
            answerMap =
                GsonHolder.gson.fromJson(
                    question?.question?.answers ?: "",
                    object : TypeToken<HashMap<String, AnswerResult>>() {}.type
                )
        } catch (e: Exception) {
        }

        var optionMap: Map<String, LinkedHashMap<String, String>>? = null
        // Options JSON maps an option key to an ordered map of option texts; on failure optionMap
        // stays null and question types "1" and "7" get no optionTexts.
        try {
            optionMap =
                GsonHolder.gson.fromJson(
                    question?.question?.options ?: "",
                    object : TypeToken<HashMap<String, LinkedHashMap<String, String>>>() {}.type
                )
        } catch (e: Exception) {
        }

        // Each answer element becomes "( )" and each audio element is removed, case-insensitively
        // and across newlines; for example "x<answer id=\"a\"></answer>y" becomes "x( )y".
        val content = question?.question?.content?.replace("(?i)<answer((.|\\n)*?)></answer>".toRegex(), "( )") ?: ""
        info.content = content.replace("(?i)<audio((.|\\n)*?)></audio>".toRegex(), "")

        // The answer entry is looked up by the recorded page id, or by "0" when the slot is empty.
        val answerResult = answerMap?.get(
            if (TextUtils.isEmpty(info.pageIds!![0])) "0" else info.pageIds!!.get(
                0
            )
        )
        info.setEntityMap(answerMap)
        val answerType = answerResult?.answerType

        // The enum value of question_type, as a string, takes precedence; answerType is used only
        // when the question type is absent.
        info.questionType = question?.question?.question_type?.value?.toString()
        if (info.questionType == null) {
            info.questionType = answerType
        }
        question?.content_url_info_list?.let { urlInfoList ->
            val contentUrlInfos = arrayListOf<QuizQuestionInfo.ContentUrlInfo>()
            urlInfoList.forEach {
                val urlInfo = QuizQuestionInfo.ContentUrlInfo()
                urlInfo.pdfUrls = it.pdf_urls
                urlInfo.imgUrls = it.img_urls
                contentUrlInfos.add(urlInfo)
            }
            info.contentUrlInfos = contentUrlInfos
        }

        val detailMap = LinkedHashMap<String, String>()
        val selectedSet = mutableSetOf<String>()

        val style = QuizQuestionInfo.QuestionStyle()
        // Question type "43" uses OptionLayoutOneMulFour; all others use OptionLayoutTwoMulTwo.
        if ("43" == info.questionType) {
            style.setOptionLayout(OptionLayout.OptionLayoutOneMulFour.value)
        } else {
            style.setOptionLayout(OptionLayout.OptionLayoutTwoMulTwo.value)
        }
        info.style = style

        // For type "1" only the first answer value is selected if it is an option key. detailMap
        // gets, per option key, Gson JSON of a one-entry map from the page id (or "0") to an
        // AnswerResult listing just that key. For example, options A and B with answer ["B"] give
        // selectedSet {B} and entries for A and B.
        if ("1" == info.questionType) {
            var correctAnswer: String? = null
            correctAnswer = answerResult?.answerResult?.get(0)
            info.optionTexts = optionMap?.get(answerResult?.optionKey)
            if (info.optionTexts != null) {
                info.optionTexts!!.keys.forEach { key ->
                    if (key == correctAnswer) {
                        selectedSet.add(key)
                    }

                    val selectedResult = AnswerResult()
                    selectedResult.answerType = answerType
                    selectedResult.optionKey = answerResult?.optionKey
                    selectedResult.answerResult = arrayListOf()
                    selectedResult.answerResult!!.add(key)
                    val selectedMap: MutableMap<String, AnswerResult> = mutableMapOf()
                    selectedMap[
                        if (TextUtils.isEmpty(info.pageIds!![0])) "0" else info.pageIds!!.get(0)
                    ] = selectedResult
                    detailMap[key] = GsonHolder.gson.toJson(selectedMap)
                }
                info.detailMap = detailMap
            }
        } else if ("43" == info.questionType) {
            var correctAnswer: String? = null
            correctAnswer = answerResult?.answerResult?.get(0)
            // For type "43" the two options are fixed here, keyed "1" and "0", instead of coming
            // from optionMap; the key equal to the first answer value is selected, and none if
            // neither matches.
            info.optionTexts = linkedMapOf()
            info.optionTexts!!["1"] = "正确"
            info.optionTexts!!["0"] = "错误"
            if ("0" == correctAnswer) {
                selectedSet.add("0")
            } else if ("1" == correctAnswer) {
                selectedSet.add("1")
            }
            info.optionTexts!!.keys.forEach { key ->
                val selectedResult = AnswerResult()
                selectedResult.answerType = answerType
                selectedResult.optionKey = answerResult?.optionKey
                selectedResult.answerResult = arrayListOf()

                selectedResult.answerResult!!.add(key)
                val selectedMap: MutableMap<String, AnswerResult> = mutableMapOf()
                selectedMap[
                    if (TextUtils.isEmpty(info.pageIds!![0])) "0" else info.pageIds!!.get(0)
                ] = selectedResult
                detailMap[key] = GsonHolder.gson.toJson(selectedMap)
            }
            info.detailMap = detailMap
        } else if ("7" == info.questionType) {
            // For type "7" every option key listed in the answer result is selected, so several
            // can be; detailMap is built the same way as for type "1".
            info.optionTexts = optionMap?.get(answerResult?.optionKey)
            if (info.optionTexts != null) {
                info.optionTexts!!.keys.forEach { key ->
                    if (answerResult?.answerResult?.contains(key) == true) {
                        selectedSet.add(key)
                    }
                    val selectedResult = AnswerResult()
                    selectedResult.answerType = answerType
                    selectedResult.optionKey = answerResult?.optionKey
                    selectedResult.answerResult = arrayListOf()
                    selectedResult.answerResult!!.add(key)
                    val selectedMap: MutableMap<String, AnswerResult> = mutableMapOf()
                    selectedMap[
                        if (TextUtils.isEmpty(info.pageIds!![0])) "0" else info.pageIds!!.get(0)
                    ] = selectedResult
                    detailMap[key] = GsonHolder.gson.toJson(selectedMap)
                }
                info.detailMap = detailMap
            }
        } else if ("29" == info.questionType) {
            // For type "29" the answer values go straight into selectedSet with no optionTexts or
            // detailMap; any other type leaves selectedSet empty.
            if (answerResult != null) {
                answerResult.answerResult?.forEach { key ->
                    selectedSet.add(key)
                }
            }
        }
        // answerSet is always assigned, possibly as an empty set.
        info.answerSet = selectedSet

        return info
    }

    /**
     * Subclasses turn one fetched quiz, with its record, user record, CDN prefix and stimulate
     * content, into a QuizInfo; fetchFullQuizRecord calls this once per quiz in the response.
     */
    abstract fun buildQuizInfo(
        questionRecord: QuizRecord?,
        userQuizRecord: UserQuizRecord?,
        quiz: Quiz?,
        cdnPrefix: String,
        content: String?
    ): QuizInfo

    /**
     * 提交课堂练习答案
     */
    override fun submit(
        answer: UserQuizAnswer,
        userStayDurationList: List<GroupInfo>?,
        userOperateExist: Boolean,
        userOperateLength: Long
    ): Single<SubmitQuizResponse> {
        // The map step runs applySubmitResponse before passing the response on unchanged, so
        // subscribers see the cache already updated.
        return submitQuiz(
            roomId,
            answer.quiz_id,
            answer,
            userStayDurationList,
            userOperateExist,
            userOperateLength
        )
            .applyAsync()
            .map { response ->
                applySubmitResponse(answer.quiz_id, response)
                response
            }
    }

    /**
     * Null status info is ignored; otherwise it is logged and forwarded as a STATUS event to every
     * bound web view.
     */
    protected open fun onGroupInteractiveStatus(info: GroupInteractiveStatusInfo?) {
        info ?: return
        CoursewareLogger.i(
            "quiz_group_interactive_status, seqId=${info.seq_id}, cwId=${info.courseware_id}, pageIndex=${info.page_index}"
        )
        interactiveListeners.forEach { listener ->
            listener.onEvent(InteractiveEventMessageType.STATUS, info)
        }
    }

    /**
     * Content is ignored when it lacks a quiz id, names a quiz other than the one shown, or has
     * empty stimulate_content; the last two cases log an error.
     */
    private fun handleStimulateContent(content: QuizStimulateContent?) {
        content ?: return
        val quizId = content.quiz_id ?: return
        if (currentQuizData.value?.quizId != quizId) {
            QuizLogger.logError("BaseQuizManager#handleQuizStimulate, quizId not equal")
            return
        }

        val stimulateContent = content.stimulate_content.takeIf {
            !it.isNullOrEmpty()
        } ?: run {
            QuizLogger.logError("BaseQuizManager#handleQuizStimulate, content null")
            return
        }

        // The entity is dispatched with the current account's user id.
        stimulateManager.dispatchEntity(
            StimulateEntity(
                ClassroomConfig2.instance.accountInfo.userId(),
                stimulateContent
            )
        )
        QuizLogger.sendEvent("BaseQuizManager#handleQuizStimulate, content=$stimulateContent")

        // 结算后更新quiz状态
        quizList.find { it.quizId == quizId }?.let { quiz ->
            quiz.apply {
                // The cached quiz is marked finished and keeps the stimulate content as its lesson
                // id; the shown quiz is then published again.
                setFinished(true)
                setLessonId(content.stimulate_content)
            }
            if (quizId == quizDataLiveData.value?.quizId) {
                currentQuizData.value = quiz
            }
        }
    }

    /**
     * Null events are ignored; otherwise each is forwarded as an EVENT to every bound web view.
     */
    protected fun onGroupInteractiveEvent(event: GroupInteractiveEvent?) {
        event ?: return
        CoursewareLogger.i("quiz_group_interactive_event, cwId=${event.courseware_id}, pageIndex=${event.page_index}")
        interactiveListeners.forEach { listener ->
            listener.onEvent(InteractiveEventMessageType.EVENT, event)
        }
    }

    private fun disposablesOf(): CompositeDisposable {
        return disposables
    }

    private fun pendingRequestsOf(): MutableSet<Request> {
        return pendingRequests
    }

    /**
     * True only while quizStatusData holds QuizBegin; handlePage uses it to pick its branch.
     */
    open fun isQuizBegin(): Boolean {
        return quizStatusData.value == QuizStatus.QuizBegin
    }

    /**
     * 清理一些挂起的状态，后面的信息从当前到来的信息中进行拉取
     */
    protected fun clearPendingState() {
        // Keeps the current quiz and status. Clearing lastFieldStatus makes the next FSM update
        // rewrite quizActiveData and holds emitQuizIfReady back until that update arrives.
        lastFieldStatus = null
        stimulateContentData.value = null
        quizActiveData.value = null
    }

    protected fun resetAll() {
        // Unlike clearPendingState, this also clears the current quiz and its status.
        lastFieldStatus = null
        currentQuizData.value = null
        quizStatusData.value = null
        stimulateContentData.value = null
        quizActiveData.value = null
    }

    /**
    description: 监听页面版本的变化，从而重新拉取quiz数据
     */
    private fun initPageDataObserver() {
        // A changed version clears the cache and forces a refetch. For example, version 3 then 4
        // refetches, while -1 then 3 only records 3; a null version counts as -1.
        pageManager.getPageData().subscribe(
            disposables,
            onSuccess = { pageData: PageData ->
                val version = pageData.version ?: -1
                if (currentVersion != -1 && currentVersion != version) {
                    quizList.clear()
                    publisher.onNext(Request(roomId, true))
                    QuizLogger.sendEvent("page version update quizInfo")
                }
                currentVersion = version
            },
            onError = {
                Logger.d(
                    "BaseQuizManager",
                    "initPageDataObserver error"
                )
            }
        )
    }

    private fun subscribeQuizStimulate() {
        messageDispatcher.addKeyedListener(
            "quiz_stimulate",
            object : MessageObserver<QuizStimulateContent> {
                override fun onMessage(content: QuizStimulateContent?) {
                    handleStimulateContent(content)
                }
            }
        )
    }

    private fun emitQuizIfReady() {
        // pageReset is only ever set to true in this class, so once it is set this method returns
        // at once.
        if (pageReset) {
            return
        }
        // Waits until the FSM status, the page and a non-empty list are all present; the first
        // call with all three sets pageReset on every path, so activeQuizData is posted at most
        // once.
        if (lastFieldStatus != null &&
            currentPage != null &&
            quizList.isNotEmpty()
        ) {
            // 结束状态直接返回
            if (lastFieldStatus != FsmField.FieldStatus.QuizOn) {
                pageReset = true
                return
            }
            // 拿到quizId
            val quizId = currentPage?.quiz?.quiz_id
            if (quizId.isNullOrEmpty()) {
                pageReset = true
                return
            }

            // 从缓存列表中找到quizInfo
            val quizInfo = quizList.find {
                quizId == it.quizId
            }
            if (quizInfo == null) {
                pageReset = true
                return
            } else {
                if (!quizInfo.isFinished) {
                    pageReset = true
                    return
                }
                // 广播从非交互态到交互态的变化
                activeQuizData.postValue(quizInfo)
                // 状态都发出去后，重置pageReset状态
                pageReset = true
            }
        }
    }

    private fun subscribeGroupInteractive() {
        messageDispatcher.addKeyedListener(
            "group_interactive_event",
            object : MessageObserver<GroupInteractiveEvent> {
                override fun onMessage(event: GroupInteractiveEvent?) {
                    onGroupInteractiveEvent(event)
                }
            }
        )

        messageDispatcher.addKeyedListener(
            "group_interactive_status",
            object : MessageObserver<GroupInteractiveStatusInfo> {
                override fun onMessage(info: GroupInteractiveStatusInfo?) {
                    onGroupInteractiveStatus(info)
                }
            }
        )
    }

    /**
     * Listeners and pending events are cleared on every call, even when the state is already 2.
     * Clearing disposables ends the subscriptions made in close() while leaving the composite
     * usable.
     */
    override fun start() {
        interactiveListeners.clear()
        pendingEvents.clear()
        Logger.d("BaseQuizManager", "clear managerState:$managerState")
        if (managerState == 2) {
            return
        }
        managerState = 2

        disposablesOf().clear()
    }

    /**
     * Returns early when the state is already 1; otherwise it wires the fetch pipeline, page
     * updates, the FSM field, the page version observer and the message listeners.
     */
    override fun close() {
        Logger.d("BaseQuizManager", "init managerState:$managerState")
        if (managerState == 1) {
            return
        }
        managerState = 1

        // The pipeline is subscribed before the first forced request is pushed. flatMapSingle runs
        // fetches concurrently and handles results in the order they complete.
        publisher
            // 强制请求不视为重复请求
            .distinctUntilChanged { t1, t2 ->
                return@distinctUntilChanged t1 == t2 && !t2.forced
            }
            .flatMapSingle { request ->
                getQuizList(request)
            }
            .subscribe(
                disposables,
                onSuccess = { result ->
                    if (result.isSuccess) {
                        // The list is replaced as a whole while record maps are only merged, so
                        // records of quizzes no longer listed stay. A failure result changes
                        // nothing, and fetch errors arrive as failure results, so the stream stays
                        // alive.
                        quizList.clear()
                        result.getOrNull()?.let { info ->
                            info.first.quiz_record_map?.let { quizRecordMap.putAll(it) }
                            info.first.user_quiz_record_map?.let { userQuizRecordMap.putAll(it) }

                            quizList.addAll(info.second)
                            if (quizList.isEmpty()) {
                                // An empty list sets pageReset, which stops emitQuizIfReady for
                                // good.
                                pageReset = true
                            } else {
                                emitQuizIfReady()
                            }
                        }
                    }
                },
                onError = {
                    pageReset = true
                }
            )

        // 进入页面后首次拉取quiz列表
        publisher.onNext(Request(roomId, true))

        coursewareManager.pageUpdates.subscribe(
            disposables,
            onSuccess = { page: Page ->
                handlePage(page)
            }
        )

        // FSM callbacks with null data are skipped.
        fsmManager.observeSingle("BaseQuizManager", "quiz") { fieldData: CommonFieldData<QuizData>? ->
            if (fieldData != null) {
                checkQuizIfReady(fieldData)
            }
        }
        initPageDataObserver()

        subscribeGroupInteractive()
        subscribeQuizStimulate()
    }

    /**
     * Matches any in-flight request by room id, forced or not.
     */
    private fun hasPendingRequest(roomId: String): Boolean {
        return pendingRequests.find { it.roomId == roomId } != null
    }

    /**
     * Every lookup is by quiz id and may be null. Success and error both become a Result, so
     * subscribers never receive an error from this Single.
     */
    private fun fetchFullQuizRecord(roomId: String): Single<Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>> {
        QuizLogger.logListRequest()
        return repo.fetchFullRecord(roomId)
            .map { response ->
                val pair = response to response.quiz_list.map {
                    buildQuizInfo(
                        response.quiz_record_map?.get(it.quiz_id),
                        response.user_quiz_record_map?.get(it.quiz_id),
                        it,
                        response.ea_cdn_prefix,
                        response.quiz_stimulate_content_map?.get(it.quiz_id)
                    )
                }
                pair
            }
            .map {
                QuizLogger.logListSuccess()
                Result.success(it)
            }
            .onErrorReturn {
                QuizLogger.logListFailed(it)
                Result.failure(it)
            }
            .applyAsync()
    }

    /**
     * The request is only tracked in pendingRequests; the fetch itself uses the class's roomId.
     * Adding on subscribe and removing in doFinally covers success, failure and disposal.
     */
    private fun getQuizList(request: Request): Single<Result<Pair<GetUserFullQuizRecordResponse, List<QuizInfo>>>> {
        return fetchFullQuizRecord(roomId)
            .doOnSubscribe {
                pendingRequestsOf().add(request)
            }
            .doOnSuccess {
                if (it.isFailure) {
                    val e = it.exceptionOrNull()
                    if (e is ApiServerException) {
                        e.errNo
                    }
                }
            }
            .doFinally {
                pendingRequestsOf().remove(request)
            }
    }

    private fun getQuizTypeName(playable: Boolean): String {
        return if (playable) "interactive" else "static"
    }

    /**
     * False for quizzes missing from the cached list.
     */
    private fun isQuizPlayable(quizId: String): Boolean {
        return quizList.find { it.quizId == quizId }?.isInteractive ?: false
    }

    /**
     * Callers pass -1 for a quiz missing from the list, which maps to "unknown".
     */
    private fun getQuestionModeName(questionMode: Int): String {
        return when (questionMode) {
            QuestionMode.Cocos.value -> "cocos"
            QuestionMode.Static.value -> "static"
            QuestionMode.Interactive.value -> "interactive"
            else -> "unknown"
        }
    }

    /**
     * playable is fixed at call time. submitStartTime, on the NTP clock from the call, feeds the
     * trace id and event duration; startTime, on the wall clock from subscription, feeds the
     * monitor durations.
     */
    private fun submitQuiz(
        roomId: String,
        quizId: String,
        answer: UserQuizAnswer,
        userStayDurationList: List<GroupInfo>?,
        userOperateExist: Boolean,
        userOperateLength: Long
    ): Single<SubmitQuizResponse> {
        submitStartTime = NtpClock.currentTimeMillis()
        var startTime = 0L
        QuizLogger.logSubmit(quizId, answer.user_question_answer_map, userOperateExist, userOperateLength)
        val playable = isQuizPlayable(quizId)
        return repo.submitQuiz2(
            roomId,
            quizId,
            answer,
            userStayDurationList,
            userOperateExist,
            userOperateLength
        )
            .doOnSubscribe {
                val bundle = Bundle()
                bundle.putString("quiz_id", quizId)
                bundle.putString("answer", answer.user_question_answer_map?.toString())
                bundle.putString("trace_id", SdkMonitor.buildTraceId(submitStartTime))
                QuizLogger.sendEvent(
                    "quiz_submit_begin",
                    bundle
                )
                startTime = System.currentTimeMillis()
            }
            .doOnSuccess {
                QuizLogger.logSubmitSuccess(quizId)
                // 监控埋点 提交答案成功
                val bundle = Bundle()
                val duration = NtpClock.currentTimeMillis() - submitStartTime
                bundle.putString("quiz_id", quizId)
                bundle.putInt("status", 0)
                bundle.putLong("duration", duration)
                bundle.putString("trace_id", SdkMonitor.buildTraceId(submitStartTime))
                bundle.putString("quiz_type", getQuizTypeName(playable))
                QuizLogger.sendEvent(
                    "quiz_submit_end",
                    bundle
                )
                // Reset after the trace id and duration are built, so the next submission starts
                // from 0.
                submitStartTime = 0L

                // Each monitor report has its own try, so a JSONException only skips that report;
                // the metric keys depend on playable.
                try {
                    val category = JSONObject()
                    val metrics = JSONObject()
                    if (playable) {
                        category.put("quiz_submit_result", 0)
                        metrics.put("quiz_submit_duration", System.currentTimeMillis() - startTime)
                    } else {
                        category.put("quiz_static_submit_result", 0)
                        metrics.put(
                            "quiz_static_submit_duration",
                            System.currentTimeMillis() - startTime
                        )
                    }
                    SdkMonitorLogger.report(
                        "classroom_quiz_service",
                        category,
                        metrics,
                        null
                    )
                } catch (json: JSONException) {
                }
                // 新真互动课区分类型action
                try {
                    // file_type comes from the cached quiz's question mode, with -1 when the quiz
                    // is absent.
                    val category =
                        JSONObject().put("quiz_submit_result_new", 0)
                            .put("file_type", getQuestionModeName(quizList.find { it.quizId == quizId }?.questionMode?.value ?: -1))
                    val metrics = JSONObject().put(
                        "quiz_submit_duration_new",
                        System.currentTimeMillis() - startTime
                    )
                    SdkMonitorLogger.reportWithCommonFields(
                        "classroom_quiz_service",
                        category,
                        metrics,
                        null
                    )
                } catch (json: JSONException) {
                }
            }
            .doOnError {
                val status: Int
                // Status mapping example: an ApiServerException gives -2 and also reports its
                // errNo; any other error gives -1 or -3 depending on NetworkUtils.b.
                when (it) {
                    is ApiServerException -> {
                        status = -2
                        QuizLogger.logSubmitFailed(quizId, it.errTips)

                        val json: JSONObject = JSONObject().put("quiz_submit_api_errno", it.errNo)
                        SdkMonitorLogger.report(
                            "classroom_quiz_service",
                            json
                        )
                    }
                    else -> {
                        QuizLogger.logSubmitFailed(quizId, "网络异常")
                        status = if (NetworkUtils.b(ClassroomConfig2.instance.context)) -1 else -3
                    }
                }

                // 通知委托方答题失败
                launch {
                    // Launched on MainScope, so versionData is written on the main thread whatever
                    // thread runs doOnError.
                    versionData.value = status
                }
                // Same quiz_id, status, trace_id and quiz_type fields as on success; it goes to
                // the error log and CoursewareErrorMonitor instead of a plain event.
                val bundle = Bundle()
                bundle.putString("quiz_id", quizId)
                bundle.putInt("status", status)
                bundle.putString(
                    "trace_id",
                    SdkMonitor.buildTraceId(submitStartTime)
                )
                bundle.putString("quiz_type", getQuizTypeName(playable))
                QuizLogger.logError("quiz_submit_end", it, bundle)
                CoursewareErrorMonitor.submitError(bundle, it)

                // Reset only after the trace id for this failure is built.
                submitStartTime = 0L
                try {
                    val category = JSONObject()
                    val metrics = JSONObject()
                    if (playable) {
                        category.put("quiz_submit_result", status)
                        metrics.put("quiz_submit_duration", System.currentTimeMillis() - startTime)
                    } else {
                        category.put("quiz_static_submit_result", status)
                        metrics.put(
                            "quiz_static_submit_duration",
                            System.currentTimeMillis() - startTime
                        )
                    }
                    SdkMonitorLogger.report(
                        "classroom_quiz_service",
                        category,
                        null,
                        null
                    )
                } catch (json: JSONException) {
                }
                // 新真互动课区分类型action
                try {
                    // The new-style report carries the failure status and the duration since
                    // subscription, tagged with the question mode name.
                    val category =
                        JSONObject().put("quiz_submit_result_new", status)
                            .put("file_type", getQuestionModeName(quizList.find { it.quizId == quizId }?.questionMode?.value ?: -1))
                    val metrics = JSONObject().put(
                        "quiz_submit_duration_new",
                        System.currentTimeMillis() - startTime
                    )
                    SdkMonitorLogger.reportWithCommonFields(
                        "classroom_quiz_service",
                        category,
                        metrics,
                        null
                    )
                } catch (json: JSONException) {
                }
            }
    }
}
