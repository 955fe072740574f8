/*
 * Shows one tab of a special issue's course list. The launching intent supplies the tab id, title,
 * special-issue id, course id and log extras. onCreate shows the title, pushes the back button
 * below the status bar, and puts a SpecialIssueGoodsListFragment built from those values into the
 * content container, then sends a list-show event. onStop goes through a helper that runs the
 * superclass stop first and then flushes pre-draw listeners.
 */
package com.bytedance.ep.m_video_lesson.recommend.specialIssue

import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.ExploreLogger
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.logger.LoggerHostProvider
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.dp
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class SpecialIssueGoodsListActivity : BaseActivity(), LoggerHostProvider {

    private val logger = LessonLogger()
    /**
     * Read lazily from the intent once; a missing extra gives 1, not the fragment's fallback of 0.
     */
    private val specialIssueId by lazy {
        intent.getIntExtra("special_issue_id", 1)
    }
    /**
     * A missing or empty tab_title falls back to a fixed default title; orEmpty only narrows the
     * already non-null extra to String.
     */
    private val tabTitle by lazy {
        val stringExtra = intent.getStringExtra("tab_title")
        if (stringExtra.isNullOrEmpty()) {
            "更多课程"
        } else {
            stringExtra.orEmpty()
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_special_issue_goods_list
    }

    override val loggerHost: LessonLogger
        get() {
            return logger
        }

    /**
     * Both ids are read from the intent on every call and are -1 when absent; newInstance stores
     * that -1 unchanged, since its own fallbacks apply only to null.
     */
    private fun getTabId(): Long = intent.getLongExtra("tab_id", -1)
    private fun getCourseId(): Long = intent.getLongExtra("course_id", -1)

    private fun initView() {
        findViewById<ImageView>(R.id.back_button).setOnClickListener { onBackPressed() }
    }

    private fun bindContent() {
        findViewById<TextView>(R.id.tv_tab_title).text = tabTitle
        //绑定状态栏高度
        val statusBarHeight = UIUtils.getStatusBarHeight(this)
        // The back button's top margin becomes the status bar height plus 17.dp, so the button
        // sits below the bar instead of under it.
        findViewById<ImageView>(R.id.back_button).let {
            val params = it.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = statusBarHeight + 17.dp
            it.layoutParams = params
        }
        //构建主体
        val fragmentManager = supportFragmentManager
        // Each time onCreate runs, replace installs a fresh fragment instance in layout_content.
        // commit schedules the transaction rather than running it at once.
        fragmentManager.beginTransaction().apply {
            replace(
                R.id.layout_content, SpecialIssueGoodsListFragment.newInstance(
                    getTabId(),
                    tabTitle,
                    specialIssueId,
                    getCourseId(),
                    intent.getSerializableExtra("log_extra"),
                )
            )
            commit()
        }
        // 埋点
        ExploreLogger.sendMatchCourseListShow(
            mapOf(
                "match_tab" to tabTitle,
                "match_tab_id" to getTabId()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView wires the back button before bindContent sets its margin; both look it up by
        // the same id.
        initView()
        bindContent()
    }

    fun enableSwipeBack(): Boolean {
        return true
    }

    override fun onStop() {
        // super.onStop is not called here directly but inside stopAndDispatchPreDraw, which runs
        // it before the pre-draw flush.
        stopAndDispatchPreDraw(this)
    }

    fun callSuperOnStop() {
        super.onStop()
    }

    private fun stopAndDispatchPreDraw(activity: SpecialIssueGoodsListActivity) {
        activity.callSuperOnStop()
        // Flush pending pre-draw listeners once the optimizer is active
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
