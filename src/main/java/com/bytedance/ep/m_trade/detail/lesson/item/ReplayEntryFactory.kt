/*
 * Builds the replay entry row for a SKU. It returns null unless the SKU's course has a non-empty
 * room schema, is a live or combination course, and has an unknown or normal replay type.
 */
package com.bytedance.ep.m_trade.detail.lesson.item

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType
import com.bytedance.ep.rpc_idl.model.ep.service_common.ReplayType

fun SkuInfo.createReplayEntry(): ReplayEntryItem? {
    var replayEntry: ReplayEntryItem? = null
    courseInfo?.let{ courseInfo ->
        val courseType = CourseType.fromValue(courseInfo.courseType)
        courseInfo.replayType.apply {
            if (!courseInfo.relateRoomSchema.isNullOrEmpty() && (courseType == CourseType.LiveCourse || courseType == CourseType.CombinationCourse) && (this == ReplayType.Unknown.value || this == ReplayType.NormalReplay.value)) {
                // The new Cell carries only the SKU's courseInfo, which is all that the row's
                // click handler reads.
                replayEntry = ReplayEntryItem(Cell(
                    courseInfo = this@createReplayEntry.courseInfo
                ))
            }
        }
    }
    return replayEntry
}
