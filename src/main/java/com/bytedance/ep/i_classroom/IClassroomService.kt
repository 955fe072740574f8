/*
 * Declares the classroom service. initClassroomSDK takes the application and a ClassroomCallback,
 * and the three notify methods take the same arguments as that callback's methods. showLagDialog
 * opens a lag dialog with an optional listener.
 */
package com.bytedance.ep.i_classroom

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.news.common.service.manager.IService

interface IClassroomService : IService {
    fun initClassroomSDK(application: Application, callback: ClassroomCallback)

    fun onUserNameModified()

    fun notifyClassroomExit(roomId: Long)

    fun notifyFeedbackSuccess(roomId: Long)

    fun notifyLessonRoomStatus(roomId: Long, serviceStatus: Int, timestamp: Int)

    fun showLagDialog(activity: FragmentActivity, lagDialogListener: LagDialogListener?)
}
