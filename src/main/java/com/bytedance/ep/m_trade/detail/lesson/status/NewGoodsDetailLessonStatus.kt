/*
 * Holds the paging state of one course's lesson list and builds the request for its next page. The
 * scalar paging fields use delegates that share one read-write lock. Loaded cells go into a
 * synchronized flat list and, one appended batch at a time, into a concurrent queue.
 * requestLessons marks the first request done and the state as loading, then builds a call for 20
 * lessons forward from the current cursor and course version. reset clears everything except
 * initRequest and loadStatus, and two instances are equal when their courseId matches.
 */
package com.bytedance.ep.m_trade.detail.lesson.status

import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.ep.utils.createDelegate
import com.bytedance.ep.utils.getValue
import com.bytedance.ep.utils.setValue
import com.bytedance.retrofit2.Call
import java.util.Collections
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.locks.ReentrantReadWriteLock

class NewGoodsDetailLessonStatus(private val courseId: Long) {

    private val lock = ReentrantReadWriteLock()

    var initRequest by createDelegate(lock, true)

    var loadStatus by createDelegate<PageListState>(lock, PageListState.Loading)

    var hasMore by createDelegate(lock, true)

    var cursor by createDelegate(lock, 0L)

    var courseVersion by createDelegate(lock, 0L)

    var anchorLessonStr by createDelegate(lock, "")

    val lessons: MutableList<Cell> = Collections.synchronizedList(mutableListOf<Cell>())

    val lessonQueue: Queue<List<Cell>> = ConcurrentLinkedQueue<List<Cell>>()

    /**
     * Unlike lessons, this list is not synchronized. It is cleared by reset, and its order
     * supplies the unit serial numbers.
     */
    private val lessonUnits = mutableListOf<LessonUnit>()

    fun reset() {
        lessons.clear()
        lessonQueue.clear()
        hasMore = true
        cursor = 0
        courseVersion = 0L
        anchorLessonStr = ""
        lessonUnits.clear()
    }

    fun requestLessons(): Call<ApiResponse<GetCourseLessonsResponse>> {
        initRequest = false
        loadStatus = PageListState.Loading
        return buildLessonsCall()
    }

    private fun buildLessonsCall(): Call<ApiResponse<GetCourseLessonsResponse>> {
        return ApiServiceFactory.createService(CourseService::class.java).getCourseLessons(
            courseId,
            cursor,
            20L,
            ListDirection.Forward.value,
            courseVersion,
            0,
            null,
            true,
            null,
            null,
            null,
            CourseLessonAnchorType.UnNeeded.value
        )
    }

    /**
     * Returns a 1-based serial number, looked up by LessonUnit equality. A known unit gets its
     * index plus one. A new unit is appended and gets the new size, so the third distinct unit
     * gets 3.
     */
    fun findOrAddLessonUnit(unit: LessonUnit): Int {
        val unitIndex = lessonUnits.indexOf(unit)
        return if (unitIndex < 0) {
            lessonUnits.add(unit)
            lessonUnits.size
        } else {
            unitIndex + 1
        }
    }

    fun appendLessons(cells: List<Cell>) {
        lessons.addAll(cells)
        // The batch is queued as a single element, so the queue holds batches in append order
        // while lessons holds the same cells flattened.
        lessonQueue.offer(cells)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NewGoodsDetailLessonStatus) return false

        return courseId == other.courseId
    }

    override fun hashCode(): Int {
        return courseId.hashCode()
    }

    override fun toString(): String {
        return "NewGoodsDetailLessonStatus(courseId=$courseId)"
    }
}
