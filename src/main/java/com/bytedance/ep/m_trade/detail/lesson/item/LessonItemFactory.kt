package com.bytedance.ep.m_trade.detail.lesson.item

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * Tried in order: unit, then info, then blank; null when the cell is none of them.
 */
fun Cell.createItem(): CellItem? = asLessonUnitItem()
        ?: asLessonInfoItem()
        ?: asBlankItem()
