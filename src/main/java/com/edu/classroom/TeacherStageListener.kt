/*
 * Notified with the current TeacherStageInfo, or with null, when the stage user changes.
 */
package com.edu.classroom

import edu.drariza.stage.TeacherStageInfo

/**
 * 讲台变更监听接口
 *
 * 用于监听讲台信息变化通知
 * 当前在讲台上的用户变更时，接口会收到通知回调
 */
interface TeacherStageListener {
    fun onTeacherStageChanged(teacherStageInfo: TeacherStageInfo?)
}
