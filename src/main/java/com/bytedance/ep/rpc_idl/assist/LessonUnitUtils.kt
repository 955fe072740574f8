/*
 * Small helpers for lesson units that check whether a unit has children and turn a unit into a
 * lesson-type Cell.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

object LessonUnitUtils {

    /**
     * A childrenCount of zero or below counts as a leaf.
     */
    @JvmStatic
    fun isLeaf(unit: LessonUnit): Boolean = unit.childrenCount <= 0

    // a placeholder lesson cell that only carries the unit id
    @JvmStatic
    fun toLessonCell(unit: LessonUnit): Cell {
        // The lesson id is fixed at -1. Only unitId is taken from the unit.
        return Cell(
            CellType.LessonInfo.value,
            lessonInfo = LessonInfo(-1L, unitId = unit.unitId)
        )
    }
}
