/*
 * Hosts the marked-lesson list for one course. It reads course_id and course_title from the
 * intent, titles the bar, and puts VideoMarkLessonListFragment in fragment_container with the
 * intent extras as its arguments. onCreate, onStart, onResume and onWindowFocusChanged are wrapped
 * in ActivityAgent.onTrace calls. onStop does not call super directly; it goes through
 * dispatchPreDraw, which runs the base onStop via performStop and then may dispatch a pre-draw
 * pass.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import android.os.Build
import android.os.Bundle

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.widget.EPTitleBar
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

public class VideoMarkLessonListActivity : BaseActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * The base onStop runs first through performStop. Only when EnterTransitionCrashOptimizer
         * has a context and the API level is at least 21 are the decor view's pre-draw listeners
         * then dispatched, and any Throwable from that dispatch is swallowed.
         */
        @JvmStatic
        fun dispatchPreDraw(activity: VideoMarkLessonListActivity) {
            activity.performStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                        // failures while dispatching pre-draw are ignored
                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int = VideoLessonResources.LayoutRes.activity_video_mark_lesson_list

    /**
     * Keeps -1 when the intent has no course_id extra.
     */
    private var courseId = -1L

    private var courseTitle = ""

    private fun showLessonFragment() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23381).isSupported) {
            return
        }

        // Passing intent.extras means course_id, course_title and loggerExtraKey reach the
        // fragment unchanged. Using replace leaves only one fragment in the container.
        supportFragmentManager.beginTransaction()
            .replace(
                VideoLessonResources.IdRes.fragment_container,
                VideoMarkLessonListFragment::class.java,
                intent.extras)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onCreate", true)
        // The end trace is also emitted on the early-return path, so each start trace stays
        // paired.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 23380).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        
        courseId = intent.getLongExtra("course_id", -1L)
        courseTitle = intent.getStringExtra("course_title") ?: ""
        
        findViewById<EPTitleBar>(VideoLessonResources.IdRes.title_bar).setTitle(courseTitle)
        showLessonFragment()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onCreate", false)
    }

    /**
     * Exposes the base onStop, which the overriding onStop cannot reach directly once it routes
     * through dispatchPreDraw.
     */
    fun performStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onStart", false)
    }

    override fun onStop() {
        dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkLessonListActivity", "onWindowFocusChanged", true)
        // Unlike the other lifecycle hooks, only the start trace is emitted here.
        super.onWindowFocusChanged(hasFocus)
    }
}
