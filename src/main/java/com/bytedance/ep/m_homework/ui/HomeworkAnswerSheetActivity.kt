/*
 * Shows a homework answer sheet: a line with how many questions are still unanswered, a six-column
 * grid of questions, a back button and a submit button. onCreate reads the page type and paper id
 * from the intent, logs the page view, and then builds the views and binds the listeners.
 * Submitting checks the unanswered count again at click time. If none are left, it opens the score
 * view in HomeworkActivity and finishes. Otherwise a dialog lets the user either submit anyway or
 * jump to the first unanswered question. Nearly every method first asks PatchProxy, and returns
 * early if the call is reported as handled.
 */
package com.bytedance.ep.m_homework.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog
import com.bytedance.ep.i_push.in_app_push.InAppPushContext
import com.bytedance.ep.m_homework.R
import com.bytedance.ep.m_homework.utils.HomeworkLogUtils
import com.bytedance.ep.m_homework.utils.HomeworkUtils
import com.bytedance.ep.m_homework.utils.StudentPaperManager
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class HomeworkAnswerSheetActivity : BaseActivity(), InAppPushContext {

    /**
     * Both listeners are built once, with the activity, and keep a reference to it for their whole
     * life.
     */
    private val backClickListener = BackClickListener(this)
    private val submitClickListener = SubmitClickListener(this)
    private lateinit var gridAdapter: HomeworkQuestionAdapter
    /**
     * Stays -1 unless the intent carries a numeric student_paper_id extra.
     */
    private var studentPaperId = -1L
    private var pageType = 1

    override fun getContentLayoutId(): Int = R.layout.homework_activity_answer_sheet

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onCreate", true)
        // If PatchProxy reports the call as handled, the closing trace is still sent before
        // returning, so the open trace is always paired.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 13360).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        // Without the extra, or when intent itself is null, pageType falls back to 1.
        pageType = intent?.getIntExtra("page_type", 1) ?: 1
        // Reading the extra as any Number accepts both Int and Long extras. A missing or
        // non-numeric value gives -1.
        studentPaperId = (intent?.extras?.get("student_paper_id") as? Number)?.toLong() ?: -1L
        val enterFromTrace = intent?.getStringExtra("enter_from").orEmpty()
        // The logged id comes from StudentPaperManager's current paper, not from the intent extra.
        // It is an empty string when there is no paper.
        HomeworkLogUtils.logAnswerCardPageShow(StudentPaperManager.getStudentPaper()?.studentPaperIdStr.orEmpty(), enterFromTrace, pageType)
        initViews()
        bindClickListeners()
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onCreate", false)
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13370).isSupported) {
            return
        }
        // The header text is computed only here, which is reached once from onCreate. Answering
        // more questions later does not update it.
        val unansweredCount = HomeworkUtils.getUnansweredCount()
        if (unansweredCount > 0) {
            // A trailing space is appended to the formatted text. For a count of 12, characters
            // 0–1 ("12") get the highlight span and the rest get the gray span. This assumes the
            // string resource places the number first.
            val unansweredSpan = SpannableString(getString(R.string.homework_unanswered_count, unansweredCount).plus(" "))
            val clickSpan = HomeworkLinkSpan(this, R.color.homework_highlight)
            val grayColorSpan = HomeworkLinkSpan(this, R.color.homework_text_gray)
            // INCLUSIVE_EXCLUSIVE here means text inserted at the start of the span would also be
            // highlighted.
            unansweredSpan.setSpan(clickSpan, 0, "$unansweredCount".length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            unansweredSpan.setSpan(grayColorSpan, "$unansweredCount".length, unansweredSpan.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_content_unanswered).text = unansweredSpan
        } else {
            findViewById<TextView>(R.id.tv_content_unanswered).text = getString(R.string.homework_all_answered)
            findViewById<TextView>(R.id.tv_content_unanswered).setTextColor(resources.getColor(R.color.homework_text_gray))
        }
        // The grid is six columns wide and scrolls vertically.
        findViewById<RecyclerView>(R.id.rv_answer_sheet).layoutManager = GridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false)
        gridAdapter = HomeworkQuestionAdapter(this, 1)
        findViewById<RecyclerView>(R.id.rv_answer_sheet).adapter = gridAdapter
    }

    private fun bindClickListeners() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13368).isSupported) {
            return
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(backClickListener)
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(submitClickListener)
    }

    /**
     * The question page is started on top of this activity, which stays in the back stack. The
     * user can therefore return to the sheet.
     */
    private fun openQuestionView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13359).isSupported) {
            return
        }
        val intent = Intent()
        intent.setClass(this, HomeworkActivity::class.java)
        // The question page receives the index of the first unanswered question under
        // bundle_key_question_index.
        intent.putExtra("bundle_key_question_index", HomeworkUtils.getFirstUnansweredIndex())
        startActivity(intent)
    }

    /**
     * The score view is started before this activity finishes, so the sheet is removed from the
     * back stack behind it.
     */
    private fun scoreAndFinish() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13362).isSupported) {
            return
        }
        openScoreView()
        finish()
    }

    private fun openScoreView() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13361).isSupported) {
            return
        }
        val intent = Intent()
        intent.setClass(this, HomeworkActivity::class.java)
        // to_score tells HomeworkActivity to open its score view instead of a question.
        intent.putExtra("to_score", true)
        startActivity(intent)
    }

    private fun showSubmitTipsDialog() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13369).isSupported) {
            return
        }
        val unansweredCount = HomeworkUtils.getUnansweredCount()
        // The count is re-read so the dialog text matches the state at the moment it is shown.
        val content = getString(R.string.homework_commit_answer_tips, unansweredCount)
        StandardAlertDialog().also {
            it.setTitle(getString(R.string.homework_quit_title))
            it.setContent(content)
            // Confirming dismisses the dialog and then submits as if nothing were unanswered.
            it.setPositiveButton(getString(R.string.confirm)) {
                it.dismissAllowingStateLoss()
                scoreAndFinish()
            }
            // Cancelling sends the user to the first unanswered question without finishing this
            // activity.
            it.setNegativeButton(getString(R.string.homework_quit_cancel)) {
                openQuestionView()
            }
            // AllowingStateLoss lets the dialog be shown even after the activity's state has been
            // saved.
            it.showAllowingStateLoss(supportFragmentManager, "quit_fragment")
        }
    }

    /**
     * Because it is debounced, onValidClick runs only for clicks that DebouncedClickListener lets
     * through.
     */
    private class BackClickListener(activity: HomeworkAnswerSheetActivity) : DebouncedClickListener() {
        private val activity: HomeworkAnswerSheetActivity = activity

        override fun onValidClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 13356).isSupported) {
                return
            }
            activity.finish()
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    private class SubmitClickListener(activity: HomeworkAnswerSheetActivity) : DebouncedClickListener() {
        private val activity: HomeworkAnswerSheetActivity = activity

        override fun onValidClick(v: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 13355).isSupported) {
                return
            }
            // The decision uses the count at click time, not the count shown in the header.
            val unansweredCount = HomeworkUtils.getUnansweredCount()
            if (unansweredCount > 0) {
                activity.showSubmitTipsDialog()
            } else {
                activity.scoreAndFinish()
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * The activity always accepts in-app push display.
     */
    override fun canShow(): Boolean {
        return true
    }

    @Suppress("UNCHECKED_CAST")
    override fun getEventExtras(): Map<String, Any> {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13367)
        if (result.isSupported) {
            return result.result as Map<String, Any>
        }
        return super<InAppPushContext>.getEventExtras()
    }

    /**
     * The window's decor view is the container for in-app push. null is returned if the decor view
     * is not a ViewGroup.
     */
    override fun getContainerView(): ViewGroup? {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13366)
        if (result.isSupported) {
            return result.result as ViewGroup?
        }
        val decorView = window.decorView
        if (decorView is ViewGroup) {
            return decorView
        }
        return null
    }

    /**
     * Stopping is routed through the companion helper, which calls super.onStop and then forces a
     * pre-draw.
     */
    override fun onStop() {
        stopAndDispatchPreDraw(this)
    }

    /**
     * The static helper cannot call super.onStop on the activity directly, so this method exposes
     * it.
     */
    fun onStopSuper() {
        super.onStop()
    }

    override fun onResume() {
        // Each lifecycle call is wrapped in start and end trace events around the super call.
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_homework.ui.HomeworkAnswerSheetActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        /**
         * Shared by all instances. PatchProxy reads it when deciding whether to handle a call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then forces a pre-draw pass to avoid enter-transition crashes.
        @JvmStatic
        fun stopAndDispatchPreDraw(activity: HomeworkAnswerSheetActivity) {
            activity.onStopSuper()
            // The pre-draw runs only when EnterTransitionCrashOptimizer has a context and the
            // device is on API 21 or higher. Any error it throws is swallowed.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
