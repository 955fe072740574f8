/*
 * Tracking events for teacher broadcasting, each sent through the EventSink the caller passes in.
 * Most methods send one fixed event name, some with a single string parameter. logEndStudent maps
 * a room close state to a CloseRoomType id before sending.
 */
package com.drariza.scene.teach.log

import android.os.Bundle
import com.drariza.scene.base.log.SceneLogger
import com.edu.classroom.base.event.EventSink
import com.edu.classroom.room.module.CloseType
import com.edu.classroom.room.module.RoomCloseState
import edu.drariza.common.FsmCloseRoomType

/**
@description：老师开播相关埋点
 */
object TeachLog : SceneLogger("teach") {
    fun logShareClick(teaLog: EventSink) {
        teaLog.onEvent("classroom_EP_mobile_share_click")
    }

    fun logForbiddenClick(teaLog: EventSink) {
        teaLog.onEvent("classroom_EP_mobile_forbidden_click")
    }

    fun logFinishClick(teaLog: EventSink) {
        teaLog.onEvent("classroom_EP_mobile_finish_click")
    }

    fun logViolationPop(teaLog: EventSink) {
        teaLog.onEvent("classroom_EP_mobile_violation_pop")
    }

    fun logLeaveClick(teaLog: EventSink) {
        teaLog.onEvent("classroom_EP_mobile_leave_click")
    }

    fun logTurnClick(teaLog: EventSink) {
        // is_success is always "true" here.
        teaLog.onEvent("classroom_EP_mobile_turn_click", Bundle().apply {
            putString("is_success", "true")
        })
    }

    /**
     * result is passed through unchanged under confirm_cancel, as in the other popup methods
     * below.
     */
    fun logForbiddenPop(teaLog: EventSink, result: String) {
        teaLog.onEvent(
            "classroom_EP_mobile_forbidden_pop", Bundle().apply {
                putString("confirm_cancel", result)
            }
        )
    }

    fun logUnexpectedPop(teaLog: EventSink, result: String) {
        teaLog.onEvent(
            "classroom_EP_mobile_unexpected_pop", Bundle().apply {
                putString("confirm_cancel", result)
            }
        )
    }

    fun logWifiRemindPop(teaLog: EventSink, result: String) {
        teaLog.onEvent(
            "classroom_EP_mobile_wifi_remind_pop", Bundle().apply {
                putString("confirm_cancel", result)
            }
        )
    }

    fun logFinishPop(teaLog: EventSink, result: String) {
        teaLog.onEvent(
            "classroom_EP_mobile_finish_pop", Bundle().apply {
                putString("confirm_cancel", result)
            }
        )
    }

    /**
     * The enum's numeric id is sent as text, and reasonDetail may be null.
     */
    fun logEndTeacher(
        teaLog: EventSink,
        reasonDetail: String?,
        reason: CloseRoomType
    ) {
        teaLog.onEvent(
            "classroom_EP_mobile_end_teacher", Bundle().apply {
                putString("reason", reason.reasonId.toString())
                putString("reason_detail", reasonDetail)
            }
        )
    }

    /**
     * Branches are checked in order, so a server audit close wins over the close type. An audit
     * close with ForceClose, for example, still reports 4.
     */
    fun logEndStudent(teaLog: EventSink, reasonDetail: String?, closeType: RoomCloseState.Close) {
        // 默认老师点击关闭课堂按钮正常结束老师端课程
        var reasonId = CloseRoomType.INITIATIVE_CLOSE.reasonId
        // Only ids 1, 2 and 4 can come out of this when.
        when {
            // 服务器审核不通过
            closeType.closeInfo?.close_room_type == FsmCloseRoomType.FsmCloseRoomTypeAudit -> {
                reasonId = CloseRoomType.ILLEGAL_CLOSE.reasonId
            }
            // Either side being illegal reports id 4.
            closeType.closeType == CloseType.TeacherIllegal || closeType.closeType == CloseType.StudentIllegal -> {
                reasonId = CloseRoomType.ILLEGAL_CLOSE.reasonId
            }
            // 12强制闭播
            closeType.closeType == CloseType.ForceClose -> {
                reasonId = CloseRoomType.WEE_CLOSE.reasonId
            }
            // With or without detail text, and whatever the close type, this branch leaves the id
            // at 1.
            !reasonDetail.isNullOrBlank() -> {
                if (closeType.closeType == CloseType.Normal) {
                    // 主动结束课堂
                    reasonId = CloseRoomType.INITIATIVE_CLOSE.reasonId
                }
            }
            else -> {
                reasonId = CloseRoomType.INITIATIVE_CLOSE.reasonId
            }
        }
        teaLog.onEvent(
            "classroom_EP_mobile_end_student", Bundle().apply {
                putString("reason", reasonId.toString())
                putString("reason_detail", reasonDetail)
            }
        )
    }

    fun logQuitPopup(
        teaLog: EventSink,
        teacherId: String?,
        teacherName: String?,
        result: String
    ) {
        // result is sent under the buttton_type key, and the teacher name and id may be null.
        teaLog.onEvent(
            "live_classroom_quit_popup", Bundle().apply {
                putString("buttton_type", result)
                putString("teacher_name", teacherName)
                putString("teacher_id", teacherId)
            }
        )
    }
}
