/*
 * Forwards each ClassroomCallback event straight to the matching ClassRoomPlugin send call. The
 * classroom id, and for room status changes the isClose and closeRoomType values, pass through
 * unchanged. As an object, one instance serves every caller, and each method returns without
 * forwarding when PatchProxy reports the call as supported.
 */
package com.bytedance.ep.ebase.classroom

import com.bytedance.ep.ebase.flutter.plugin.ClassRoomPlugin
import com.bytedance.ep.i_classroom.ClassroomCallback
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object ClassroomListenerImpl : ClassroomCallback {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun onClassroomExit(classroomId: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(classroomId), this, changeQuickRedirect, false, 2729).isSupported) {
            return
        }
        ClassRoomPlugin.sendClassroomExit(classroomId)
    }

    override fun onFeedbackSuccess(classroomId: Long) {
        if (PatchProxy.proxy(arrayOf<Any>(classroomId), this, changeQuickRedirect, false, 2730).isSupported) {
            return
        }
        ClassRoomPlugin.sendFeedbackSuccess(classroomId)
    }

    override fun onLessonRoomStatusChanged(classroomId: Long, isClose: Int, closeRoomType: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(classroomId, isClose, closeRoomType), this, changeQuickRedirect, false, 2731).isSupported) {
            return
        }
        // No mapping happens here; both status ints reach ClassRoomPlugin exactly as the callback
        // gave them.
        ClassRoomPlugin.sendLessonRoomStatus(classroomId, isClose, closeRoomType)
    }
}
