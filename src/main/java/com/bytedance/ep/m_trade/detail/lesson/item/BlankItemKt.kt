package com.bytedance.ep.m_trade.detail.lesson.item

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType

// A lesson cell whose lesson id is -1 becomes a blank item
fun Cell.asBlankItem(): CellItem? {
    val lessonInfo = lessonInfo
    return if (
        cellType != CellType.LessonInfo.value
        || lessonInfo == null
        || lessonInfo.lessonId != -1L
    ) {
        null
    } else {
        BlankItem(this)
    }
}
