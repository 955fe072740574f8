/*
 * Hosts one download-management screen, chosen by the integer intent extra "manage_download_type".
 * A value of 1 shows CourseDownloadListFragment, 2 shows DownloadingLessonListFragment, and 3
 * shows DownloadedLessonListFragment for the long extra "course_id"; any other value, or type 3
 * without a course id, finishes the activity. The chosen fragment gets the "enter_from" string
 * copied into its arguments and is placed in fragment_container. It is also kept as
 * editableFragment, so a back press can leave its edit mode before closing the screen. onStop
 * reaches super.onStop only through the companion dispatchPreDraw, which calls back into
 * callSuperOnStop. ActivityAgent.onTrace calls mark the start and end of onCreate, onStart and
 * onResume.
 */
package com.bytedance.ep.m_video_lesson.download

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentContainerView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.uikit.base.toast.ToastHelper
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.CourseDownloadListFragment
import com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.DownloadedLessonListFragment
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.DownloadingLessonListFragment
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class DownloadManageActivity : BaseActivity() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * A companion function cannot call super, so it goes through callSuperOnStop first; after
         * that, and only when EnterTransitionCrashOptimizer has a context on API 21 or later, it
         * forces a pre-draw pass on the decor view's tree observer.
         */
        @JvmStatic
        fun dispatchPreDraw(downloadManageActivity: DownloadManageActivity) {
            downloadManageActivity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val activity: Activity = downloadManageActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (throwable: Throwable) {
                    }

                }
            }
        }
    }

    /**
     * Set only at the end of a successful onCreate; it stays null when onCreate finished early,
     * and then a back press goes straight to super.
     */
    private var editableFragment: BaseEditableDownloadFragment? = null

    override fun getContentLayoutId(): Int =
        VideoLessonResources.LayoutRes.activity_download_manage

    /**
     * With a full-screen status bar the content would sit under the status bar, which is why
     * onCreate pads the fragment container by the status bar height.
     */
    override fun isFullScreenStatusBar(): Boolean = true

    override fun onCustomInit() {
        // When PatchProxy.proxy reports isSupported, the whole body is skipped, including
        // super.onCustomInit and the toast.
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18837).isSupported) {
            return
        }
        super.onCustomInit()
        ToastHelper.showToast(this, VideoLessonResources.StringId.download_manage_tip)
    }

    override fun onBackPressed() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 18836).isSupported) {
            return
        }
        // While the fragment is in edit mode, the first back press only turns edit mode off; the
        // activity closes on a later press once edit mode is false.
        if (editableFragment == null || editableFragment?.isEditMode != true) {
            super.onBackPressed()
        } else {
            editableFragment?.setEditMode(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onCreate", true)
        // Each early return closes the onCreate trace with false before leaving, so start and end
        // marks stay paired.
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 18835).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, which falls to the else branch and finishes the activity.
        val showType: Int = intent.getIntExtra("manage_download_type", 0)
        val fragment = when (showType) {
            1 -> {
                CourseDownloadListFragment() as com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
            }
            2 -> {
                DownloadingLessonListFragment() as com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
            }
            3 -> {
                // -1 is the default for a missing extra and is mapped to null, so an absent
                // course_id and an explicit -1 both finish the activity.
                val courseId = intent.getLongExtra("course_id", -1L).let { if (it == -1L) null else it }
                if (courseId == null) {
                    finish()
                    ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onCreate", false)
                    return
                }
                DownloadedLessonListFragment.newInstance(courseId) as com.bytedance.ep.m_video_lesson.download.fragment.BaseEditableDownloadFragment
            }
            else -> {
                null
            }
        }
        // Returning right after finish keeps a finishing activity from running the fragment
        // transaction below.
        if (fragment == null) {
            finish()
            ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onCreate", false)
            return
        }
        fragment.apply {
            // Keeps any arguments the fragment already has and adds enter_from, which is null when
            // the intent lacks that extra.
            arguments = arguments ?: Bundle()
            arguments?.putString("enter_from", intent.getStringExtra("enter_from"))
        }
        supportFragmentManager.beginTransaction().apply {
            replace(VideoLessonResources.IdRes.fragment_container, fragment)
            commit()
        }
        editableFragment = fragment
        window.navigationBarColor = Color.WHITE
        findViewById<FragmentContainerView>(VideoLessonResources.IdRes.fragment_container).run {
            // The top padding equals the status bar height, so the fragment lays out below the
            // status bar that the full-screen window draws over.
            setPadding(
                    0,
                    ResourceUtils.getStatusBarHeight(),
                    0,
                    0)
        }
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onCreate", false)
    }

    /**
     * Gives the companion dispatchPreDraw a way to run the superclass onStop, which it cannot call
     * directly.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onStop() {
        // super.onStop runs inside dispatchPreDraw; without this call Android's required
        // super.onStop would never run.
        dispatchPreDraw(this)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onStart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_video_lesson.download.DownloadManageActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
