/*
 * Extends the course card callback with lesson unit clicks and a pair of Boolean flags per unit
 * id.
 */
package com.bytedance.ep.m_video_lesson.root

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell

internal interface LessonUnitCallback : CourseCardCallback {

    fun clickLessonUnit(cell: Cell, fromUser: Boolean)

    fun hasLessonForUnit(unitId: Long) : Pair<Boolean, Boolean>
}
