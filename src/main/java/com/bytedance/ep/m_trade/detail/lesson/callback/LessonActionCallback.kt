/*
 * Declares what lesson list items ask of their host: facts about the course and its units, and
 * hooks to scroll the list and to report taps on single lessons or lesson groups.
 */
package com.bytedance.ep.m_trade.detail.lesson.callback

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseType

interface LessonActionCallback {


    fun courseType(): CourseType?

    fun hasChildrenForHeader(parentId: Long) : Pair<Boolean, Boolean>

    fun findLessonUnitSerialNumber(unit: LessonUnit): Int

    fun haveNotUpdateLessons() : Boolean

    fun scrollItemToFirst(index: Int)

    /**
     * 单子课点击
     */
    fun onLessonItemClick(cell: Cell)

    /**
     * 组课点击
     */
    fun onLessonUnitItemClick(hasSubChapter: Boolean, cell: Cell)
}
