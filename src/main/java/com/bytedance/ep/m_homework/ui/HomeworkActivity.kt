/*
 * Shows a homework paper one question per page in a swipeable pager and chooses how to load it
 * from the launch extras. Default mode fetches the paper through PaperViewModel and waits for
 * paperLiveData; local mode builds pages straight from the paper StudentPaperManager already
 * holds. A fetched paper is filtered, stored in StudentPaperManager and AnswerCache, and then
 * either hands off to the score result screen or builds the pager. Each page change, whether from
 * a swipe or a PageNavigator callback, refreshes the title and submits the answer of the page
 * being left. onPause and the quit dialog force a submission of the current page.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.basebusiness.fragment.dialog.StandardBottomListDialog
import com.bytedance.ep.uikit.base.toast.ToastHelper
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.HomeworkService
import com.bytedance.ep.m_homework.callback.BackPressListener
import com.bytedance.ep.m_homework.callback.OnUnsetPrimaryListener
import com.bytedance.ep.m_homework.callback.PageNavigator
import com.bytedance.ep.m_homework.paper.PaperViewModel
import com.bytedance.ep.m_homework.utils.AnswerCache
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.PaperAuditDialogHelper
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.m_homework.widget.HomeworkTitleView
import com.bytedance.ep.rpc_idl.model.ep.modelpaper.Question
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.ItemAnswer
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.ies.uikit.viewpager.SwipeControlledViewPager
import com.bytedance.router.j
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class HomeworkActivity : BaseActivity(), ViewPager.OnPageChangeListener, InAppPushContext, PageNavigator {

    private var pagerAdapter: QuestionPagerAdapter? = null

    private var pageType = TYPE_HOMEWORK_STANDARD

    private var paperId: String? = null
    private var entryMode = MODE_DEFAULT
    //进入后是否只显示错误题
    private var onlyShowError = false
    /**
     * Set only by the quit dialog, so that onPause does not submit the answer a second time while
     * the activity finishes.
     */
    private var quitting = false

    private val paperViewModel by viewModels<PaperViewModel>()

    /**
     * Stays UNKNOWN (-1) until parseIntent runs. It is later overwritten from the loaded paper in
     * loadExistPaper and loadLocalPaper, so screens opened later get the server's id.
     */
    private var studentPaperId: Long = UNKNOWN.toLong()

    val pageMode = 1

    /**
     * The page this activity last handled, kept apart from the adapter's currentPosition.
     * onPageSelected treats it as the page being left.
     */
    private var currentIndex: Int = UNKNOWN

    override fun getContentLayoutId(): Int {
        return HomeworkResources.LayoutRes.activity_homework
    }

    private fun initTitleLayout() {
        findViewById<HomeworkTitleView>(HomeworkResources.IdRes.titleView)
            .setCallbacks(
            backClick = {
                onBackPressed()
            },
            answerResult = {
                this.openAnswerSheet(ENTER_FROM_CARD)
            }
        )
    }

    private fun openAnswerSheet(enterFrom: String) {
        val intent = Intent().apply {
            setClass(this@HomeworkActivity, HomeworkAnswerSheetActivity::class.java)
            putExtra(EXTRA_PAGE_TYPE, pageType)
            putExtra(EXTRA_KEY_STUDENT_PAPER_ID, studentPaperId)
            putExtra(ENTER_FROM, enterFrom)
        }
        this.startActivity(intent)
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        // Stops repeated selection of the same page from submitting the same answer again.
        if (currentIndex == position) {
            return
        }
        pagerAdapter?.let {

            // The old page is told it lost focus only when it really existed. When currentIndex is
            // still UNKNOWN, as on the first selection, no callback is made.
            if (position >= 0 && position < it.count && currentIndex >= 0) {
                val fragment = pagerAdapter?.getFragmentAt(currentIndex)
                if (fragment is OnUnsetPrimaryListener) {
                    fragment.onUnsetPrimary(currentIndex)
                }
            }
            updateTitleProgress(position)
            // Must run before currentIndex is overwritten, because it submits the answer of the
            // old page. For example, going from page 2 to page 3 submits the answer of question 2.
            cacheCurrentAnswer(currentIndex, position)
            currentIndex = position
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun refreshMoreBtn(show: Boolean) {
        if (show) {
            findViewById<HomeworkTitleView>(HomeworkResources.IdRes.titleView)
                .setOnMoreClick {
                    this.showMoreDialog()
                }
        } else {
            findViewById<HomeworkTitleView>(HomeworkResources.IdRes.titleView).clearMoreButton()
        }
    }

    /**
     * PageNavigator callback that steps forward one question.
     */
    override fun showContent() {
        moveToNext()
    }

    /**
     * PageNavigator callback that steps back one question.
     */
    override fun reset() {
        moveToPrevious()
    }

    /**
     * Local mode has nothing to forward to, so it just closes. Other modes open the answer sheet
     * tagged as a forward click and log it.
     */
    override fun hide() {
        if (entryMode == MODE_LOCAL) {
            finish()
        } else {
            this.openAnswerSheet(ENTER_FROM_FORWARD_CLICK)
            HomeworkLogUtils.logForwardClick(studentPaperId, pageType)
        }
    }

    override fun onLoadFailed() {
        super.onLoadFailed()
        ToastHelper.showToast(this, HomeworkResources.StringRes.load_failed)
    }

    /**
     * Passes a sub-question result to the fragment on the adapter's current page. It is dropped
     * when no adapter exists yet, when the index is out of range, or when that page is not a
     * HomeworkDetailFragment.
     */
    fun cacheSubQuestionResult(positionInChild: Int, result: String) {
        if (pagerAdapter == null) {
            return
        }
        val index = getCurrentIndex()
        if (index >= 0 && pagerAdapter != null && index < pagerAdapter!!.count) {
            val fragment = pagerAdapter?.getFragmentAt(index)
            if (fragment is HomeworkDetailFragment) {
                fragment.onSubQuestionCache(positionInChild, result)
            }
        }
    }

    private fun showNoQuestionErrorView() {
        val loadingView = findViewById<LoadingView>(HomeworkResources.IdRes.loadingView)
        loadingView.showEmptyAction(
            getString(HomeworkResources.StringRes.homework_invalid),
            ContextCompat.getDrawable(this, HomeworkResources.DrawableResources.ic_load_error)
        ) {
            // The empty view's action passes PATH_HOMEWORK_LIST to j.a, then closes this screen.
            j.a(this, PATH_HOMEWORK_LIST)
                .a()
            finish()
        }
    }

    override fun getContainerView(): ViewGroup?{
        val rootView = window.decorView
        if (rootView is ViewGroup) {
            return rootView
        }
        return null
    }

    override fun getEventExtras(): Map<String, Any> {
        return super.getEventExtras()
    }

    /**
     * The current question fragment gets the first chance to consume Back. After that, an editable
     * paper or a non-default mode leaves normally, and default mode asks for confirmation first.
     */
    override fun onBackPressed() {
        if (dispatchBackPress()) {
            return
        }
        if (StudentPaperManager.canEditPaper) {
            super.onBackPressed()
        } else if (entryMode == MODE_DEFAULT) {
            showQuitDialog()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A restored instance is closed at once instead of being rebuilt.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        finish()
    }

    /**
     * Returns true only when the fragment at the adapter's current position is a BackPressListener
     * and reports that it handled the press.
     */
    private fun dispatchBackPress(): Boolean {
        val adapter = pagerAdapter ?: return false
        val fragment = adapter.getFragmentAt(adapter.currentPosition)
        return fragment != null && fragment is BackPressListener && (fragment as BackPressListener).onBackPressed()
    }

    override fun onStop() {
        super.onStop()
        // Runs only when EnterTransitionCrashOptimizer has a context and the SDK is 21 or newer.
        // It dispatches a pre-draw pass on the decor view and ignores anything that pass throws.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= 21) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
                //ignored
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleLayout()
        parseIntent()
        logPageEnter()
    }

    private fun logPageEnter() {
        // Page-show events are logged only for default mode, with the course info, enter-from and
        // click-source extras passed through unchanged.
        if (entryMode == MODE_DEFAULT) {
            HomeworkLogUtils.logAnswerPageShow(studentPaperId, pageType,
                intent.getStringExtra("course_info"),
                intent.getStringExtra(ENTER_FROM),
                intent.getStringExtra(EXTRA_CLICK_SOURCE)
            )
        }
    }

    private fun parseIntent(){
        pageType = intent.getIntExtra(EXTRA_PAGE_TYPE, TYPE_HOMEWORK_STANDARD)
        // Accepts the id as any Number extra (Int or Long) and falls back to -1. Both ids are read
        // before parseEntryMode because it decides the mode from them.
        studentPaperId = (intent.extras?.get(EXTRA_KEY_STUDENT_PAPER_ID) as? Number)?.toLong() ?: UNKNOWN.toLong()
        paperId = intent.getStringExtra(EXTRA_PAPER_ID)
        entryMode = parseEntryMode(intent)
        when (entryMode){
            MODE_DEFAULT -> { observePaper() }
            MODE_LOCAL -> { loadLocalPaper() }
            else -> { showErrorView() }
        }
    }

    private fun showErrorView(){
        findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).showErrorAction(
            getString(HomeworkResources.StringRes.load_error_retry),
            ContextCompat.getDrawable(this, HomeworkResources.DrawableResources.ic_load_error),
            getString(HomeworkResources.StringRes.load_retry)) {
            // Retry fetches again with the ids that parseIntent already read.
            fetchPaper()
        }
    }

    private fun showQuitDialog() {
        val dialog = StandardAlertDialog()
        dialog.setTitle(getString(HomeworkResources.StringRes.homework_quit_title))
        dialog.setContent(getString(HomeworkResources.StringRes.homework_quit_content))
        // The positive button only closes the dialog, so the user stays on the paper.
        dialog.setPositiveButton(getString(HomeworkResources.StringRes.homework_quit_confirm)) { dialog.dismissAllowingStateLoss() }
        dialog.setNegativeButton(getString(HomeworkResources.StringRes.homework_quit_cancel)) {
            // quitting is set before anything else so that the onPause fired by finishing skips
            // its own submission. The current answer is then force-saved and the paper state
            // cleared.
            quitting = true
            cacheCurrentAnswer(currentIndex, currentIndex, force = true)
            clearAndFinish()
        }
        dialog.showAllowingStateLoss(supportFragmentManager, "quit_fragment")
    }

    private fun showMoreDialog() {
        val dialog = StandardBottomListDialog()
        dialog.setItemDivider(HomeworkResources.ColorResources.divider_color, 1)
        dialog.addItem(
            sequence = getString(HomeworkResources.StringRes.homework_report),
            textColor = ContextCompat.getColor(this, HomeworkResources.ColorResources.warning_color),
            listener = {
                dialog.dismiss()
                showReportConfirmDialog()
            }
        )
        dialog.showAllowingStateLoss(supportFragmentManager, "bottom_more_fragment")
    }

    private fun showReportConfirmDialog() {
        val dialog = StandardAlertDialog()
        dialog.setTitle(getString(HomeworkResources.StringRes.homework_report_confirm_title))
        dialog.setPositiveButton(getString(HomeworkResources.StringRes.homework_report_confirm_positive)) {
            // The success toast appears right after the report request is made, without waiting
            // for any result from it.
            getViewModel().reportPaper(studentPaperId)
            ToastUtils.showToast(this, getString(HomeworkResources.StringRes.homework_report_success))
            dialog.dismissAllowingStateLoss()
        }
        dialog.setPositiveTextColor(HomeworkResources.ColorResources.warning_color)
        dialog.setNegativeTextColor(HomeworkResources.ColorResources.secondary_text_color)
        dialog.setNegativeButton(getString(HomeworkResources.StringRes.homework_report_confirm_negative)) {
            dialog.dismissAllowingStateLoss()
        }
        dialog.showAllowingStateLoss(supportFragmentManager, "report_fragment")
    }

    private fun parseEntryMode(intent: Intent?): Int {
        // Also sets onlyShowError as a side effect. Coming from the score screen takes precedence
        // over the ids. With no score flag, studentPaperId 0 and an empty paperId, the result is
        // MODE_ERROR.
        val fromScore = intent?.getBooleanExtra(EXTRA_KEY_FROM_SCORE, false) ?: false
        onlyShowError = intent?.getBooleanExtra(BUNDLE_KEY_ONLY_SHOW_ERROR, false) ?: false
        return when {
            fromScore -> MODE_LOCAL
            studentPaperId > 0 || !TextUtils.isEmpty(paperId) -> MODE_DEFAULT
            else -> MODE_ERROR
        }
    }

    override fun canShow(): Boolean {
        return true
    }

    private fun observePaper() {
        // The observer is registered before fetchPaper starts, so the loaded paper reaches
        // loadExistPaper.
        findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).showLoading()
        getViewModel().paperLiveData.observe(this) {
            loadExistPaper(it)
        }
        fetchPaper()
    }

    private fun fetchPaper(){
        getViewModel().loadPaper(studentPaperId, paperId, false)
    }

    private fun loadExistPaper(paper: StudentPaper?) {
        // Filtering happens first, so StudentPaperManager and AnswerCache only ever see the
        // reduced answer and question lists.
        transformStudentPaper(paper)

        StudentPaperManager.updateStudentPaper(this, paper)

        if (paper != null) {
            AnswerCache.cacheFromPaper(paper)
        }

        if (StudentPaperManager.canEditPaper) {
            checkPaperAudit(paper)
            showNoQuestionErrorView()
        } else {
            // The id is taken from the paper before the score screen is opened, so its extra
            // carries the loaded id rather than the launch value. The id is -1 when the paper is
            // null.
            studentPaperId = paper?.studentPaperId ?: -1
            checkPaperAudit(paper)
            if (StudentPaperManager.isGraded) {
                // A graded paper never shows the pager: the score result opens with the fetch data
                // type and this activity closes.
                openScoreResult(DATA_TYPE_FETCH)
                finish()
            } else {
                loadLocalPaper()
            }
        }
    }

    private fun checkPaperAudit(paper: StudentPaper?) {
        PaperAuditDialogHelper.showAuditWarning(
            supportFragmentManager,
            paper
        ) { type ->
            getViewModel().auditPaperAsync(paper?.studentPaperIdStr, paper?.paperIdStr)
            if (type == 1) {
                HomeworkService.notifyStateToFlutter(paper?.studentPaperId ?: 0L, isExpire = true)
                finish()
            }
        }
    }

    // For a paper with status 6, keeps only answers with review status 4 or 1 and the questions that still have an answer
    private fun transformStudentPaper(paper: StudentPaper?) {
        if (paper != null && paper.studentPaperStatus == 6) {
            (paper.studentAnswer?.answers as? MutableList<ItemAnswer>)?.removeAll { it.reviewStatus != 4 && it.reviewStatus != 1 }
            (paper.paper?.sectionList?.firstOrNull()?.questions as? MutableList<Question>)?.removeAll {
                // Each question is kept only if some remaining answer has the same itemId. Because
                // this lookup uses the answers already filtered above, the two removals must stay
                // in this order.
                paper.studentAnswer?.answers?.firstOrNull { answer -> answer.itemId == it.itemId } == null
            }
        }
    }


    private fun loadLocalPaper() {
        findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).hideLoading()

        // Both ids come from the paper StudentPaperManager currently holds. studentPaperId becomes
        // -1 when it holds none.
        studentPaperId = StudentPaperManager.getStudentPaper()?.studentPaperId ?: -1
        paperId = StudentPaperManager.getStudentPaper()?.paperIdStr
        setupViewPager()

    }

    private fun setupViewPager() {
        // A null question list becomes an empty pager rather than a crash.
        val questionList: List<Question> = StudentPaperManager.getQuestions(onlyShowError) ?: ArrayList<Question>()
        pagerAdapter = QuestionPagerAdapter(supportFragmentManager, questionList, onlyShowError, pageType)

        findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).setAdapter(pagerAdapter)
        findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).addOnPageChangeListener(this)

        // The title view receives 2 in local mode and 1 otherwise.
        val sourceType = if (entryMode == MODE_LOCAL) {
            2
        } else {
            1
        }
        findViewById<HomeworkTitleView>(HomeworkResources.IdRes.titleView).setShowType(sourceType)

        var targetPosition = intent?.getIntExtra("bundle_key_question_index", -1) ?: -1

        // An explicit index from the launch extras wins. Otherwise the first unanswered question
        // is used, unless only wrong answers are shown.
        if (targetPosition == -1 && !onlyShowError) {
            targetPosition = HomeworkUtils.getFirstUnansweredIndex()
        }

        // Any negative result is clamped to 0. For example, if getFirstUnansweredIndex returns 3
        // the pager opens on page 3 and the title shows 4; if it returns -1 the pager opens on the
        // first page.
        if (targetPosition < 0) {
            targetPosition = 0
        }
        updateTitleProgress(targetPosition)
        findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).setCurrentItem(targetPosition)
        // The listener is attached before setCurrentItem. If selection fires onPageSelected here,
        // currentIndex is still UNKNOWN, so no unset callback runs and no answer is submitted.
        currentIndex = findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).currentItem
    }


    private fun moveToNext() {
        val questionList: List<Question> =
            StudentPaperManager.getQuestions(onlyShowError) ?: ArrayList<Question>()
        val questionCount = questionList.size
        // The bound comes from StudentPaperManager's list, not from the adapter. With 5 questions
        // and index 4, nextPosition is 5, which equals the count, so the pager stays put. Before
        // an adapter exists the index is UNKNOWN, which gives nextPosition 0.
        val nextPosition = getCurrentIndex() + 1
        if (nextPosition != questionCount) {
            findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).setCurrentItem(nextPosition)
        }
    }

    private fun moveToPrevious() {
        val index = getCurrentIndex()
        // Does nothing on the first page or before an adapter exists.
        if (index > 0) {
            findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).setCurrentItem(index - 1)
        }
    }

    /**
     * Reads the adapter's position, not the currentIndex field. It returns UNKNOWN until
     * setupViewPager has created the adapter.
     */
    fun getCurrentIndex(): Int {
        return pagerAdapter?.currentPosition ?: UNKNOWN
    }

    private fun clearAndFinish() {
        // Shared paper state is cleared only for papers this screen fetched itself. In local mode
        // it belongs to whoever loaded it.
        if (entryMode == MODE_DEFAULT) {
            StudentPaperManager.clear()
        }
        finish()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A to_score flag ends this screen and opens the score result with the submit data type.
        // Otherwise a non-negative index moves the pager there, which submits the left page's
        // answer through onPageSelected.
        if (intent != null && intent.getBooleanExtra(EXTRA_TO_SCORE, false)) {
            openScoreResult(DATA_TYPE_SUBMIT)
            finish()
        } else {
            val index = intent?.getIntExtra(BUNDLE_KEY_QUESTION_INDEX, -1) ?: -1
            if (pagerAdapter != null && index >= 0) {
                findViewById<SwipeControlledViewPager>(HomeworkResources.IdRes.viewPager).setCurrentItem(index)
            }
        }
    }

    private fun openScoreResult(dataType: String) {
        val intent = Intent().apply {
            setClass(this@HomeworkActivity, HomeworkScoreResultActivity::class.java)
            putExtra(EXTRA_KEY_STUDENT_PAPER_ID, studentPaperId)
            putExtra(EXTRA_PAGE_TYPE, pageType)
            putExtra(DATA_TYPE, dataType)
            // Course info, enter-from and click-source are copied from the intent that launched
            // this activity, so the score screen logs the same origin.
            putExtra("course_info", getIntent()?.getStringExtra("course_info"))
            putExtra(ENTER_FROM, getIntent().getStringExtra(ENTER_FROM))
            putExtra(EXTRA_CLICK_SOURCE, getIntent().getStringExtra(EXTRA_CLICK_SOURCE))
        }
        this.startActivity(intent)
        overridePendingTransition(-1, -1)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The answer cache lives only as long as this activity.
        AnswerCache.clearAll()
    }

    /**
     * Shows a one-based position: position 0 of 10 questions appears as 1 of 10. The title falls
     * back to the generic homework string when the stored paper has no title.
     */
    private fun updateTitleProgress(position: Int) {
        val questionList: List<Question> = StudentPaperManager.getQuestions(onlyShowError) ?: arrayListOf()
        val questionCount = questionList.size
        findViewById<HomeworkTitleView>(HomeworkResources.IdRes.titleView)
                .setQuestionCount(
            questionCount,
            position + 1,
            StudentPaperManager.getStudentPaper()?.paper?.title ?: getString(HomeworkResources.StringRes.homework)
        )
    }

    /**
     * position is the page being left and current is the page being entered. The submission
     * happens only in default mode once an adapter exists, and only when the page changed or force
     * is true.
     */
    private fun cacheCurrentAnswer(position: Int, current: Int, force: Boolean? = false) {
        if (entryMode != MODE_DEFAULT || pagerAdapter == null) {
            return
        }
        if (force == true || position != current) {
            // Out-of-range indexes, such as UNKNOWN, and invalid questions are skipped without
            // submitting anything.
            if (position < 0 || pagerAdapter != null && position >= pagerAdapter!!.count) {
                return
            }
            val data: Question? = StudentPaperManager.getQuestion(position)
            if (HomeworkUtils.isInvalidQuestion(data)) {
                return
            }
            val itemId = data?.itemId
            // The answer is read from StudentPaperManager by the question's itemId and sent as
            // JSON for the stored studentPaperId.
            val result = StudentPaperManager.getItemAnswer(itemId)
            getViewModel().submitAnswer2(studentPaperId, HomeworkUtils.toJson2(result))
        }

    }

    private fun getViewModel(): PaperViewModel {
        return paperViewModel
    }

    override fun onPause() {
        super.onPause()
        // Saves the current page whenever the activity pauses, except while quitting, because the
        // quit dialog already force-saved it.
        if (!quitting) {
            cacheCurrentAnswer(currentIndex, currentIndex, true)
        }
    }

    companion object {
        private const val UNKNOWN = -1
        private const val TYPE_HOMEWORK_STANDARD = 0

        // Entry modes
        private const val MODE_DEFAULT = 0
        private const val MODE_LOCAL = 1
        private const val MODE_ERROR = 2

        private const val EXTRA_PAGE_TYPE = "page_type"
        private const val EXTRA_KEY_STUDENT_PAPER_ID = "student_paper_id"
        private const val EXTRA_PAPER_ID = "paper_id"
        private const val ENTER_FROM = "enter_from"
        private const val EXTRA_CLICK_SOURCE = "click_source"
        private const val ENTER_FROM_CARD = "card"
        private const val ENTER_FROM_FORWARD_CLICK = "forward_click"
        private const val PATH_HOMEWORK_LIST = "//homework_list"
        private const val EXTRA_KEY_FROM_SCORE = "bundle_key_from_score"
        private const val BUNDLE_KEY_ONLY_SHOW_ERROR = "bundle_key_only_show_error"
        private const val BUNDLE_KEY_QUESTION_INDEX = "bundle_key_question_index"
        private const val EXTRA_TO_SCORE = "to_score"
        private const val DATA_TYPE = "data_type"
        /**
         * Sent when loadExistPaper finds the paper already graded. DATA_TYPE_SUBMIT is sent when a
         * new intent carries to_score.
         */
        private const val DATA_TYPE_FETCH = "get_pager"
        private const val DATA_TYPE_SUBMIT = "submit_paper"
    }

}
