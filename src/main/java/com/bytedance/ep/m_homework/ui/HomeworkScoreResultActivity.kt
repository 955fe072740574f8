/*
 * Shows the result page for a homework paper. On create it reads the intent extras and then takes
 * one of two paths: it either loads an existing student paper through PaperViewModel or submits
 * the current one through SubmitPaperViewModel. Both paths store the returned paper in
 * StudentPaperManager, which is the shared state that the score card, buttons and growth dialog
 * read later, so updateStudentPaper must run before showResultView. A paper with no questions, a
 * failed request or an ungraded paper ends in the LoadingView error state. finish clears
 * StudentPaperManager, and onStop calls the superclass through a helper and then dispatches a
 * pre-draw pass.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.utils.ext.requestWithCallbacks
import com.bytedance.ep.i_growth.HomeworkPaperType
import com.bytedance.ep.i_growth.HomeworkType
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.HomeworkService
import com.bytedance.ep.m_homework.growth.GrowthScoreHelper
import com.bytedance.ep.m_homework.report.HomeworkReporter
import com.bytedance.ep.m_homework.paper.PaperViewModel
import com.bytedance.ep.m_homework.paper.SubmitPaperViewModel
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.PaperAuditDialogHelper
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.rpc_idl.assist.StudentPaperUtils
import com.bytedance.ep.rpc_idl.model.ep.modelstudentpaper.StudentPaper
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.uikit.widget.loading.LoadingView
import com.bytedance.router.Router
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Activity for the score result screen, also acting as an InAppPushContext. Its view state is
 * driven by dataType and by whatever paper StudentPaperManager holds after the load or submit path
 * completes.
 */
class HomeworkScoreResultActivity : BaseActivity(), InAppPushContext {

    /**
     * Both view models are scoped to this activity by viewModels(), so they survive configuration
     * changes together with the activity.
     */
    private val pagerViewModel: PaperViewModel by viewModels()
    private val submitViewModel: SubmitPaperViewModel by viewModels()

    /**
     * Holds "get_pager" or "submit_paper" from the "data_type" extra. Any other value makes
     * loadByDataType show the error view, and the retry button then treats it like "submit_paper".
     */
    private var dataType: String = "get_pager"
    /**
     * Comes from the "student_paper_id" extra and is 0 when that extra is missing. Only the
     * get_pager path checks it; submitPaper reads its own id from StudentPaperManager.
     */
    private var studentPaperId: Long = 0
    /**
     * A value of 1 selects HomeworkType.TYPE_PRE in showPaperDialog and any other value selects
     * TYPE_NEXT. The value is also passed on to the log calls and to HomeworkActivity.
     */
    private var pageType = 1

    override fun getContentLayoutId(): Int = HomeworkResources.LayoutRes.activity_homework_score_result

    /**
     * Clears the shared paper on every exit route, including back, the audit action and the
     * no-question action, so the next screen starts without the previous paper.
     */
    override fun finish() {
        super.finish()
        StudentPaperManager.clear()
    }

    /**
     * Example: get_pager with id 0 shows the error view without any request, get_pager with id 42
     * loads paper 42, and submit_paper ignores the id field entirely.
     */
    private fun loadByDataType() {
        if (dataType == "get_pager") {
            if (studentPaperId > 0) {
                requestPager()
            } else {
                showErrorView()
            }
        } else if (dataType == "submit_paper") {
            submitPaper()
        } else {
            showErrorView()
        }
    }

    /**
     * Shows the loading state, subscribes to paperLiveData and then starts the load. Observing
     * before loadPaper ensures the result is delivered to the new observer.
     */
    private fun requestPager() {
        findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).showLoading()
        // Observers from earlier calls are removed first, so retries from the error view replace
        // the observer rather than adding one.
        pagerViewModel.paperLiveData.removeObservers(this)
        pagerViewModel.paperLiveData.observe(this) { paper ->
            val questions = paper?.paper?.sectionList?.firstOrNull()?.questions
            // The audit check runs before the question check, so an audit warning can still appear
            // for a paper whose first section has no questions.
            checkPaperAudit(paper)
            if (questions.isNullOrEmpty()) {
                showNoQuestionError()
            } else {
                // The manager must be updated first because showResultView reads
                // StudentPaperManager.isGraded and the score views read the stored paper.
                StudentPaperManager.updateStudentPaper(this@HomeworkScoreResultActivity, paper)
                showResultView()
                showPaperDialog(paper, false)
            }
        }
        pagerViewModel.loadPaper(studentPaperId, "", true)
    }

    /**
     * Lays out the question grid with six columns per row, and installs a new adapter each time
     * the result view is initialised.
     */
    private fun setupRecyclerView() {
        findViewById<RecyclerView>(HomeworkResources.IdRes.rvQuestions).layoutManager =
            GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
        val adapter = HomeworkQuestionAdapter(this, 2)
        findViewById<RecyclerView>(HomeworkResources.IdRes.rvQuestions).adapter = adapter
    }

    /**
     * Returns the window's decor view, or null when the decor view is not a ViewGroup.
     */
    override fun getContainerView(): ViewGroup? = window.decorView as? ViewGroup

    /**
     * Shown when a paper loads but has no questions. Unlike showErrorView, its action leaves for
     * the homework list route and finishes this activity instead of retrying.
     */
    private fun showNoQuestionError() {
        findViewById<ImageView>(HomeworkResources.IdRes.ivBack).setImageResource(HomeworkResources.DrawableResources.ic_back_normal)
        findViewById<ImageView>(HomeworkResources.IdRes.ivBack).visibility = View.VISIBLE
        findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).showErrorAction(
            getString(HomeworkResources.StringRes.homework_invalid),
            ContextCompat.getDrawable(this, HomeworkResources.DrawableResources.ic_load_error),
            getString(HomeworkResources.StringRes.to_check)
        ) {
            Router.buildRoute(this, "//homework_list").open()
            finish()
        }
    }

    /**
     * The local studentPaperId shadows the field. It is taken from the paper already held by
     * StudentPaperManager and falls back to 0L when none is stored.
     */
    private fun submitPaper() {
        val studentPaperId = StudentPaperManager.getStudentPaper()?.studentPaperId ?: 0L
        submitViewModel.requestWithCallbacks(
            api = {
                submitViewModel.submitPaper2(studentPaperId).body()
            },
            success = { response ->
                if (response?.isApiOk == true) {
                    // The submitted paper replaces the stored one before the audit check and the
                    // question check, so later reads of StudentPaperManager see the post-submit
                    // state.
                    StudentPaperManager.updateStudentPaper(
                        this@HomeworkScoreResultActivity,
                        response.data?.studentPaper
                    )
                    checkPaperAudit(response.data?.studentPaper)
                    val questions =
                        response.data?.studentPaper?.paper?.sectionList?.firstOrNull()?.questions
                    // A response can be API-OK yet have no questions. In that case the error view
                    // is shown and the submit is logged as failed, but it is still reported with
                    // code 0 below.
                    if (!questions.isNullOrEmpty()) {
                        showResultView()
                        // Runs only on a successful submit that has questions. The load path never
                        // calls it.
                        notifyStateToFlutter(studentPaperId)
                        showPaperDialog(response.data?.studentPaper, true)
                        StudentPaperManager.getStudentPaper()?.let {
                            HomeworkLogUtils.logAnswerCardSubmit(
                                it,
                                pageType,
                                true
                            )
                        }
                    } else {
                        showErrorView()
                        StudentPaperManager.getStudentPaper()?.let {
                            HomeworkLogUtils.logAnswerCardSubmit(
                                it,
                                pageType,
                                false
                            )
                        }
                    }
                    // Reports 0 for any OK response and -1 for a non-OK response or a thrown
                    // error, whatever the question check found.
                    HomeworkReporter.reportSubmitAnswer(studentPaperId, 0)
                } else {
                    showErrorView()
                    StudentPaperManager.getStudentPaper()?.let {
                        HomeworkLogUtils.logAnswerCardSubmit(
                            it,
                            pageType,
                            false
                        )
                    }
                    HomeworkReporter.reportSubmitAnswer(studentPaperId, -1)
                }
            },
            error = { throwable ->
                showErrorView()
                StudentPaperManager.getStudentPaper()?.let {
                    HomeworkLogUtils.logAnswerCardSubmit(
                        it,
                        pageType,
                        false
                    )
                }
                HomeworkReporter.reportSubmitAnswer(studentPaperId, -1)
                throwable.printStackTrace()
            }
        )
    }

    /**
     * Even after a successful load or submit, a paper that StudentPaperManager does not mark as
     * graded falls back to the error view.
     */
    private fun showResultView() {
        if (StudentPaperManager.isGraded) {
            findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).hideLoading()
            findViewById<ImageView>(HomeworkResources.IdRes.ivBack).setImageResource(HomeworkResources.DrawableResources.ic_back_result)
            findViewById<ImageView>(HomeworkResources.IdRes.ivBack).visibility = View.VISIBLE
            // initViews runs on every successful show, so a retry rebinds the score, listeners and
            // grid instead of keeping the old ones.
            initViews()
            HomeworkLogUtils.logAnswerResultPageShow(
                studentPaperId,
                pageType,
                intent.getStringExtra("course_info"),
                intent.getStringExtra("enter_from"),
                intent.getStringExtra("click_source")
            )
        } else {
            showErrorView()
        }
    }

    /**
     * The retry action re-runs only the network step that matches dataType. On the get_pager path
     * it calls requestPager directly and does not repeat the id check done in loadByDataType.
     */
    private fun showErrorView() {
        findViewById<ImageView>(HomeworkResources.IdRes.ivBack).setImageResource(HomeworkResources.DrawableResources.ic_back_normal)
        findViewById<ImageView>(HomeworkResources.IdRes.ivBack).visibility = View.VISIBLE
        findViewById<LoadingView>(HomeworkResources.IdRes.loadingView).showErrorAction(
            getString(HomeworkResources.StringRes.load_error_retry),
            ContextCompat.getDrawable(this, HomeworkResources.DrawableResources.ic_load_error),
            getString(HomeworkResources.StringRes.load_retry)
        ) {
            if (dataType == "get_pager")
                requestPager()
            else submitPaper()
        }
    }

    private fun initViews() {
        bindScoreView()
        bindClickListeners()
        setupRecyclerView()
    }

    /**
     * tvAllAnalysis is always clickable. tvWrongAnalysis gets the disabled background, the
     * disabled text colour and a null listener when StudentPaperManager reports no wrong answers.
     */
    private fun bindClickListeners() {
        findViewById<TextView>(HomeworkResources.IdRes.tvAllAnalysis).setOnClickListener(doHomeworkClickListener)
        if (StudentPaperManager.hasWrongAnswers) {
            findViewById<TextView>(HomeworkResources.IdRes.tvWrongAnalysis).setOnClickListener(
                errorReviewClickListener
            )
        } else {
            findViewById<TextView>(HomeworkResources.IdRes.tvWrongAnalysis).background =
                ContextCompat.getDrawable(this, HomeworkResources.DrawableResources.bg_button_disabled)
            findViewById<TextView>(HomeworkResources.IdRes.tvWrongAnalysis).setTextColor(
                ContextCompat.getColor(
                    this,
                    HomeworkResources.ColorResources.text_disabled
                )
            )
            findViewById<TextView>(HomeworkResources.IdRes.tvWrongAnalysis).setOnClickListener(null)
        }
    }

    /**
     * Paper status 3 or 5 shows the reviewing card with fixed text and no percentage. Every other
     * status, including null, shows the accuracy card.
     */
    private fun bindScoreView() {
        if (StudentPaperManager.getStudentPaperStatus() == 3
            || StudentPaperManager.getStudentPaperStatus() == 5
        ) {
            findViewById<TextView>(HomeworkResources.IdRes.tvScore).text =
                getString(HomeworkResources.StringRes.score_reviewing)
            findViewById<SimpleDraweeView>(HomeworkResources.IdRes.ivScoreBg).setImageURI(
                "https://img.example/homework/score_1.image"
            )
            findViewById<SimpleDraweeView>(HomeworkResources.IdRes.ivScoreIcon).setImageURI(
                "https://img.example/homework/score_2.image"
            )
            findViewById<TextView>(HomeworkResources.IdRes.tvScoreTitle).text =
                getString(HomeworkResources.StringRes.score_title_reviewing)
            findViewById<TextView>(HomeworkResources.IdRes.tvScore).textSize = 20f
            findViewById<TextView>(HomeworkResources.IdRes.tvScore).setTextColor(
                ContextCompat.getColor(
                    this,
                    HomeworkResources.ColorResources.score_high
                )
            )
            findViewById<TextView>(HomeworkResources.IdRes.tvScoreDesc).text =
                getString(HomeworkResources.StringRes.score_desc_good)
            findViewById<TextView>(HomeworkResources.IdRes.tvReviewingTip).visibility = View.VISIBLE
        } else {
            val accuracyString = StudentPaperManager.getStudentPaper()?.accuracy
            // A null accuracy becomes 0 and a negative one is clamped to 0. For example, "85.6"
            // displays "85%" and takes the high branch. "79.99" displays "79%" and takes the low
            // branch, because the threshold compares the float and not the truncated value.
            val accuracy = (accuracyString?.toFloat() ?: 0f).coerceAtLeast(0f)
            findViewById<TextView>(HomeworkResources.IdRes.tvScore).text = "${accuracy.toInt()}%"
            findViewById<TextView>(HomeworkResources.IdRes.tvScore).typeface =
                Typeface.createFromAsset(assets, "fonts/din_alternate_bold.ttf")
            // Exactly 80 counts as a high score.
            if (accuracy >= 80) {
                findViewById<SimpleDraweeView>(HomeworkResources.IdRes.ivScoreBg).setImageURI("https://img.example/homework/score_1.image")
                findViewById<SimpleDraweeView>(HomeworkResources.IdRes.ivScoreIcon).setImageURI("https://img.example/homework/score_2.image")
                findViewById<TextView>(HomeworkResources.IdRes.tvScoreTitle).text =
                    getString(HomeworkResources.StringRes.score_title_good)
                findViewById<TextView>(HomeworkResources.IdRes.tvScore).setTextColor(
                    ContextCompat.getColor(
                        this,
                        HomeworkResources.ColorResources.score_high
                    )
                )
                findViewById<TextView>(HomeworkResources.IdRes.tvScoreDesc).text =
                    getString(HomeworkResources.StringRes.score_desc_good)
            } else {
                findViewById<SimpleDraweeView>(HomeworkResources.IdRes.ivScoreBg).setImageURI(
                    "https://img.example/homework/score_3.image"
                )
                findViewById<SimpleDraweeView>(HomeworkResources.IdRes.ivScoreIcon).setImageURI(
                    "https://img.example/homework/score_4.image"
                )
                findViewById<TextView>(HomeworkResources.IdRes.tvScoreTitle).text =
                    getString(HomeworkResources.StringRes.score_title_low)
                findViewById<TextView>(HomeworkResources.IdRes.tvScore).setTextColor(
                    ContextCompat.getColor(
                        this,
                        HomeworkResources.ColorResources.score_low
                    )
                )
                findViewById<TextView>(HomeworkResources.IdRes.tvScoreDesc).text =
                    getString(HomeworkResources.StringRes.score_desc_low)
            }
        }
    }

    /**
     * onStop 之后主动派发一次 preDraw，配合 EnterTransitionCrashOptimizer 避免 crash
     */
    private fun dispatchPreDrawOnStop() {
        // The superclass onStop must run first because the onStop override below does not call
        // super itself.
        callSuperOnStop()
        // The pre-draw pass is dispatched only when EnterTransitionCrashOptimizer has a context
        // and the API level is Lollipop or higher. Any throwable from the dispatch is discarded.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (throwable: Throwable) {
            }
        }
    }

    /**
     * Sends the stored paper status, or 0 when there is none, with isExpire false. The audit path
     * uses isExpire true instead.
     */
    private fun notifyStateToFlutter(studentPaperId: Long) {
        val lessonSchema = StudentPaperManager.getLessonSchema(pageType) ?: ""
        val status = StudentPaperManager.getStudentPaperStatus() ?: 0
        val accuracy = StudentPaperManager.getAccuracy()
        HomeworkService.notifyStateToFlutter(
            studentPaperId = studentPaperId,
            paperState = status,
            isExpire = false
        )
    }

    /**
     * Binds the back button before loading, so the user can still leave while the loading or error
     * state is shown.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(HomeworkResources.IdRes.ivBack).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onValidClick(v: View) {
                finish()
            }
        })
        dataType = intent?.getStringExtra("data_type") ?: "get_pager"
        // The id is read as a generic Number, so an Int or a Long extra both work. An extra of any
        // other type gives 0.
        studentPaperId = (intent?.extras?.get("student_paper_id") as? Number)?.toLong() ?: 0
        pageType = intent?.getIntExtra("page_type", 1) ?: 1

        loadByDataType()
    }

    /**
     * For any action from the audit warning, this requests an async audit of the paper's ids.
     * Action 1 additionally reports the paper as expired and closes the screen.
     */
    private fun checkPaperAudit(paper: StudentPaper?) {
        PaperAuditDialogHelper.showAuditWarning(supportFragmentManager, paper) { action ->
            pagerViewModel.auditPaperAsync(paper?.studentPaperIdStr, paper?.paperIdStr)
            if (action == 1) {
                HomeworkService.notifyStateToFlutter(
                    studentPaperId = paper?.studentPaperId ?: 0,
                    isExpire = true
                )
                finish()
            }
        }
    }

    /**
     * The submit path passes showGrowth true and adds a growth score. The load path passes false
     * and only fetches an existing score. Both paths use the studentPaperId field, not the id that
     * submitPaper read from StudentPaperManager.
     */
    private fun showPaperDialog(paper: StudentPaper?, showGrowth: Boolean) {
        val type = if (pageType == 1) {
            HomeworkType.TYPE_PRE
        } else {
            HomeworkType.TYPE_NEXT
        }
        // HomeworkUtils.hasChoiceQuestion() returning true selects HomeworkPaperType.SUBJECTIVE
        // here, and false selects OBJECTIVE.
        val paperType = if (HomeworkUtils.hasChoiceQuestion()) {
            HomeworkPaperType.SUBJECTIVE
        } else {
            HomeworkPaperType.OBJECTIVE
        }
        if (showGrowth) {
            GrowthScoreHelper.addGrowthScoreAndShowDialog(
                supportFragmentManager,
                type,
                studentPaperId.toString(),
                paper?.let { StudentPaperUtils.parseAccuracy(it) },
                paperType,
            )
        } else {
            GrowthScoreHelper.fetchGrowthScoreAndShowDialog(
                supportFragmentManager,
                type,
                studentPaperId.toString(),
                paper?.let { StudentPaperUtils.parseAccuracy(it) },
                paperType
            )
        }
    }

    /**
     * Opens HomeworkActivity at question index 0 with the from-score flag and the page type. No
     * paper data is put into the intent.
     */
    private val doHomeworkClickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            HomeworkLogUtils.logAllAnalysisClick(studentPaperId.toString(), pageType)
            val intent = Intent()
            intent.setClass(
                this@HomeworkScoreResultActivity,
                HomeworkActivity::class.java
            )
            intent.putExtra("bundle_key_question_index", 0)
            intent.putExtra("bundle_key_from_score", true)
            intent.putExtra("page_type", pageType)
            startActivity(intent)
        }
    }

    /**
     * Opens HomeworkActivity in only-show-error mode. It is attached only when wrong answers
     * exist, as decided in bindClickListeners.
     */
    private val errorReviewClickListener: DebouncedClickListener = object : DebouncedClickListener() {
        override fun onValidClick(v: View) {
            HomeworkLogUtils.logWrongAnalysisClick(studentPaperId.toString(), pageType)
            val intent = Intent()
            intent.setClass(
                this@HomeworkScoreResultActivity,
                HomeworkActivity::class.java
            )
            intent.putExtra("bundle_key_only_show_error", true)
            intent.putExtra("bundle_key_from_score", true)
            intent.putExtra("page_type", pageType)
            startActivity(intent)
        }
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * Returns true without any condition for the InAppPushContext check.
     */
    override fun canShow(): Boolean {
        return true
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

    }

    /**
     * Does not call super directly. dispatchPreDrawOnStop calls it through callSuperOnStop before
     * doing its pre-draw work.
     */
    override fun onStop() {
        dispatchPreDrawOnStop()
    }

    /**
     * Exposes the superclass onStop so that the override above can still reach it.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    /**
     * Returns true without any condition.
     */
    override fun isImmersive(): Boolean {
        return true
    }

    /**
     * Empty companion object with no members.
     */
    companion object
}
