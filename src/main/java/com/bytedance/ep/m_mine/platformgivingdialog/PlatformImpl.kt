/*
 * Exposes the present-course check through IPlatform. It asks PresentCourseHelper for presented
 * courses with the default "instant" type, but only when the top activity is a FragmentActivity.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_im.IPlatform
import com.bytedance.ep.utils.ActivityUtils

class PlatformImpl : IPlatform {
    override fun tryShowNewUserDialog(taskId: Long, receiveId: Long) {
        val currentActivity = ActivityUtils.getTopActivity()
        currentActivity as? FragmentActivity ?: return
        PresentCourseHelper.requestPresentCourse(taskId, receiveId)
    }
}
