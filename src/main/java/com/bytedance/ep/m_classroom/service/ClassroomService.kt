/*
 * Singleton entry point behind IClassroomService. initClassroomSDK stores the host callback and
 * initializes the classroom SDK, and the notify methods then forward lesson events to that
 * callback. Any notify call made before initClassroomSDK throws, because the callback is a
 * lateinit property. The object also records user-name edits in preferences and shows the lag
 * dialog on a given activity.
 */
package com.bytedance.ep.m_classroom.service

import android.app.Application

import androidx.fragment.app.FragmentActivity

import com.bytedance.ep.basebusiness.classroom.ClassroomInitializer
import com.bytedance.ep.i_classroom.ClassroomCallback
import com.bytedance.ep.i_classroom.IClassroomService
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.ep.m_classroom.feedback.kadun.LagDialogFragment
import com.bytedance.ep.m_classroom.utils.ClassroomPrefs

import kotlin.jvm.JvmStatic

object ClassroomService : IClassroomService {

    @JvmStatic
    fun getInst(): ClassroomService = this

    override fun onUserNameModified() {
        ClassroomPrefs.markModifiedUserName()
    }

    /**
     * Reading this before initClassroomSDK assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var iClassDepend: ClassroomCallback

    override fun notifyFeedbackSuccess(lessonId: Long) {
        iClassDepend.onFeedbackSuccess(lessonId)
    }

    override fun notifyClassroomExit(lessonId: Long) {
        iClassDepend.onClassroomExit(lessonId)
    }

    override fun initClassroomSDK(app: Application, iDepend: ClassroomCallback) {
        iClassDepend = iDepend
        ClassroomInitializer.init(app)
    }

    override fun notifyLessonRoomStatus(liveRoomId: Long, status: Int, lessonId: Int) {
        iClassDepend.onLessonRoomStatusChanged(liveRoomId, status, lessonId)
    }

    override fun showLagDialog(activity: FragmentActivity, listener: LagDialogListener?) {
        // The dialog is created with finishActivityWhenDismissed set to false, and the optional
        // listener is passed through as its callback.
        val dialog = LagDialogFragment.newInstance(finishActivityWhenDismissed = false, callback = listener)
        dialog.show(activity.supportFragmentManager, "LagDialogFragment")
    }
}
