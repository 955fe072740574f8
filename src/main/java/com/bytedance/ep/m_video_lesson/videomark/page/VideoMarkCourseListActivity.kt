/*
 * Hosts VideoMarkCourseListFragment in the activity's fragment container and passes the intent
 * extras along as the fragment's arguments. ActivityAgent.onTrace marks the start and end of each
 * lifecycle callback. onStop does not call super directly: it goes through the companion's
 * dispatchPreDraw, which runs the real onStop and then dispatches a pre-draw pass on the decor
 * view when EnterTransitionCrashOptimizer has a context.
 */
package com.bytedance.ep.m_video_lesson.videomark.page

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class VideoMarkCourseListActivity : BaseActivity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Runs the real onStop, then forces a pre-draw pass on the decor view.
        @JvmStatic
        fun dispatchPreDraw(activity: VideoMarkCourseListActivity) {
            // The real super.onStop runs first; the companion can reach it only through
            // superOnStop.
            activity.superOnStop()
            // The pre-draw pass happens only when the optimizer has a context and the API level is
            // 21 or higher, and any Throwable from it is ignored.
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val hostActivity: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        hostActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    override fun getContentLayoutId(): Int = VideoLessonResources.LayoutRes.videoMarkCourseListActivity

    private fun showFragment() {
        if (PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 23366).isSupported) {
            return
        }
        // replace keeps a single fragment in the container, and every onCreate, including one
        // after recreation, puts in a new one. intent.extras may be null and is passed through
        // unchanged.
        supportFragmentManager
            .beginTransaction()
            .replace(
                VideoLessonResources.IdRes.fragmentContainer,
                VideoMarkCourseListFragment::class.java,
                intent.extras
            )
            .commit()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onCreate", true)
        // The end trace is sent before the early return so that each start trace still has a
        // matching end.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 23365).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        showFragment()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onCreate", false)
    }

    /**
     * Public so that the static dispatchPreDraw can call super.onStop on this instance.
     */
    fun superOnStop() {
        super.onStop()
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onResume", false)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onStart", false)
    }

    /**
     * Unlike the other lifecycle callbacks, no trace calls are made here.
     */
    override fun onStop() {
        dispatchPreDraw(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.videomark.page.VideoMarkCourseListActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
