/*
 * Turns unit cells into LessonUnitItem and any other cell into null. It also shares one
 * cubic-curve PathInterpolator through getInterpolator.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import android.view.animation.PathInterpolator
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType

/**
 * Created once at file load and returned to every caller.
 */
private val interpolator = PathInterpolator(0.25F, 0.1F, 0.25F, 1F)

fun getInterpolator() = interpolator

fun Cell.asLessonUnitItem(): LessonUnitItem? {
    return if (
        cellType != CellType.LessonUnit.value
        || lessonUnit == null
    ) {
        null
    } else {
        LessonUnitItem(this)
    }
}
