package com.bytedance.ep.m_trade.detail.lesson.item

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

/**
 * Tried in order: unit, then info; the blank item is the non-null fallback.
 */
fun Cell.createItem(): CellItem = asLessonUnitItem(this)
        ?: asLessonInfoItem(this)
        ?: asBlankItem(this)
