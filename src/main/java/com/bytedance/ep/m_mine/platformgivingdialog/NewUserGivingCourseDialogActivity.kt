/*
 * Transparent activity that hosts the new-user course gift flow. It reads a task id and a receive
 * id from its intent. On creation it asks PresentCourseHelper for presented courses with the popup
 * type "message". The helper then either queues the gift dialog or finishes this activity if it is
 * still on top. onStop is sent through the companion so the real stop runs first and pending
 * pre-draw listeners are flushed afterwards.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.os.Build
import android.os.Bundle
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class NewUserGivingCourseDialogActivity : BaseActivity() {
    /**
     * Both ids fall back to 0 when the extra is missing, and the helper sends a receiveId of 0 as
     * null.
     */
    private val taskId by lazy { intent.getLongExtra("task_id", 0L) }
    private val receiveId by lazy { intent.getLongExtra("receive_id", 0L) }
    /**
     * Holds the single id 2 and is returned by getIdList.
     */
    private val supportedTypeList = arrayListOf(2)

    override fun getContentLayoutId(): Int {
        return R.layout.activity_new_user_giving_course_dialog
    }

    override fun getIdList(): ArrayList<Int> {
        return supportedTypeList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PresentCourseHelper.requestPresentCourse(taskId, receiveId, "message")
    }

    fun getStyle() = 3

    fun isTransparent(): Boolean {
        return true
    }

    /**
     * Lets the companion reach super.onStop, which it cannot call directly.
     */
    fun onStopInternal() {
        super.onStop()
    }

    override fun onStop() {
        // super.onStop is not called here; dispatchPreDraw calls it through onStopInternal.
        dispatchPreDraw(this)
    }

    companion object {
        // Stops the activity, then flushes pending pre-draw listeners of the decor view
        // while the enter transition crash optimizer is active.
        fun dispatchPreDraw(activity:NewUserGivingCourseDialogActivity) {
            activity.onStopInternal()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Any throwable from the flush is swallowed, so onStop itself never throws
                    // from this step.
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {

                    }

                }
            }
        }
    }
}
