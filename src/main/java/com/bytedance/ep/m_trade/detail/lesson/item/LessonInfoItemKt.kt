/*
 * Returns a LessonInfoItem only for a lesson-info cell whose lesson id is zero or more. Any other
 * cell gives null, so a lesson id of -1 is left to asBlankItem.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType

fun Cell.asLessonInfoItem(): LessonInfoItem? {
    val lessonInfo = lessonInfo
    return if (
        cellType != CellType.LessonInfo.value
        || lessonInfo == null
        || lessonInfo.lessonId < 0
    ) {
        null
    } else {
        LessonInfoItem(this)
    }
}
