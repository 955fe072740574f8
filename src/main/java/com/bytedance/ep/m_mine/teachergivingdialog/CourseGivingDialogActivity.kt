/*
 * Hosts the course-giving flow started from a system message: it reads a pop scene and a receive
 * id from the launching intent and passes them in onCreate to
 * CourseGivingDialogManager.requestReceiveGoods with the source "system_message".
 * CourseGivingDialog finishes this activity when it is hosted here and is dismissed or closed. Its
 * onStop goes through dispatchStop, which calls back into callSuperOnStop.
 */
package com.bytedance.ep.m_mine.teachergivingdialog

import android.app.Activity
import android.os.Build
import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.rpc_idl.model.ep.apipopup.PopScene
import com.bytedance.ep.uikit.base.BaseActivity
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class CourseGivingDialogActivity : BaseActivity() {

    /**
     * Read lazily on first use in onCreate; without the extra it falls back to
     * PopScene.PresentCourseNotification.value.
     */
    private val popScene by lazy { intent.getIntExtra("course_giving_pop_scene", PopScene.PresentCourseNotification.value) }
    /**
     * Falls back to 0 when the launching intent carries no receive id.
     */
    private val receiveId by lazy { intent.getLongExtra("course_giving_receive_id", 0) }

    private val itemTypes = arrayListOf<Int>(0)

    override fun getContentLayoutId(): Int = ResourceIds.LayoutRes.activity_course_giving_dialog

    fun isFullTransparent(): Boolean = true

    /**
     * Returns the same single-entry list, [0], on every call.
     */
    override fun getIdList(): ArrayList<Int> = itemTypes

    fun getStatusBarMode(): Int = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onCreate",
            true)
        // When the proxy check is supported, onCreate returns before super.onCreate and the
        // request, but still closes its trace.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 14762).isSupported) {
            ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onCreate",
                false)
            return
        }
        super.onCreate(savedInstanceState)
        CourseGivingDialogManager.requestReceiveGoods(popScene, 0L, receiveId, "system_message")
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onCreate",
            false)
    }

    /**
     * Lets the companion's dispatchStop run the superclass onStop, which it cannot reach through
     * super.
     */
    fun callSuperOnStop() {
        super.onStop()
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onResume",
            true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onResume",
            false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity", "onStart",
            false)
    }

    override fun onStop() {
        dispatchStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.ep.m_mine.teachergivingdialog.CourseGivingDialogActivity",
            "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        // Stops the activity, then forces a pre-draw pass when the crash optimizer is active.
        @JvmStatic
        fun dispatchStop(activity: CourseGivingDialogActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val stoppedActivity: Activity = activity
                if (Build.VERSION.SDK_INT >= 21) {
                    // A Throwable from the pre-draw dispatch is ignored, so stopping finishes even
                    // when that dispatch fails.
                    try {
                        stoppedActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }
}
