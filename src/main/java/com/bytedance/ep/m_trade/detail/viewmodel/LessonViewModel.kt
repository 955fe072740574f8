/*
 * Loads a course's lesson list one page at a time and keeps a status object per lesson id, so the
 * list, cursor and load state carry over between calls. LessonViewModel hands each call to a
 * private LessonStatusCache, whose map is the only shared state. fetchLessonsFlow turns one
 * blocking request into a cold flow on Dispatchers.IO and records the outcome on the cached status
 * before emitting it. After a successful page, insertMockCells adds a lesson cell after each
 * lesson unit that has no children.
 */
package com.bytedance.ep.m_trade.detail.viewmodel

import androidx.lifecycle.ViewModel
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_trade.detail.lesson.callback.LessonActionCallback
import com.bytedance.ep.m_trade.detail.lesson.status.NewGoodsDetailLessonStatus
import com.bytedance.ep.rpc_idl.assist.LessonUnitUtils
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ResponseWrapper
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import java.util.concurrent.ConcurrentHashMap

class LessonViewModel constructor(private val lessonOperation: LessonActionCallback) :
    ViewModel() {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private val cache = LessonStatusCache(lessonOperation)

    fun getLessonStatus(lessonId: Long): NewGoodsDetailLessonStatus {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // normal body; every method here starts with this check.
        val proxy = PatchProxy.proxy(arrayOf(lessonId), this, quickRedirect, false, 16955)
        if (proxy.isSupported) return proxy.result as NewGoodsDetailLessonStatus
        return cache.getOrCreateStatus(lessonId)
    }

    /**
     * Returns null when an earlier request for this lesson is still loading, so callers must
     * handle a null flow.
     */
    suspend fun fetchLessons(lessonId: Long): Flow<Pair<ResponseWrapper<GetCourseLessonsResponse>, NewGoodsDetailLessonStatus>>? {
        val proxy = PatchProxy.proxy(arrayOf(lessonId), this, quickRedirect, false, 16956)
        if (proxy.isSupported) return proxy.result as Flow<Pair<ResponseWrapper<GetCourseLessonsResponse>, NewGoodsDetailLessonStatus>>?
        return cache.fetchLessonsFlow(lessonId)
    }

    private class LessonStatusCache(private val lessonOperation: LessonActionCallback) {
        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        private val statusMap: ConcurrentHashMap<Long, NewGoodsDetailLessonStatus> =
            ConcurrentHashMap()

        fun getOrCreateStatus(lessonId: Long): NewGoodsDetailLessonStatus {
            val proxy = PatchProxy.proxy(arrayOf(lessonId), this, quickRedirect, false, 16954)
            if (proxy.isSupported) return proxy.result as NewGoodsDetailLessonStatus
            // Repeated calls with the same id get the same status object, so lessons, cursor and
            // hasMore build up across fetches.
            val courseStatus = statusMap[lessonId] ?: NewGoodsDetailLessonStatus(lessonId)
            statusMap[lessonId] = courseStatus
            return courseStatus
        }

        /**
         * Inserts into the given list in place; it does nothing when the list is empty or when
         * lessonOperation reports no lessons left to update.
         */
        private fun insertMockCells(list: MutableList<Cell>) {

            if (PatchProxy.proxy(arrayOf(list), this, quickRedirect, false, 16951).isSupported) {
                return
            }
            if (list.isEmpty()) {
                return
            }
            if (!lessonOperation.haveNotUpdateLessons()) {
                return
            }

            // This holds the last index, not the count, so index < size is true for every cell
            // except the final one.
            val size = list.lastIndex

            val cellMap = hashMapOf<Int, Cell>()
            var lastCell: Cell? = null
            list.forEachIndexed { index, cell ->
                if (cell.cellType == CellType.LessonUnit.value) {
                    val lessonUnit = cell.lessonUnit
                    // A null lessonUnit gives null here, which is not 0, so that cell is skipped.
                    if (lessonUnit?.childrenCount == 0) {
                        cell.lessonUnit?.let {
                            if (index < size) {
                                // The key is the position right after the unit, so the new cell
                                // follows its unit.
                                cellMap[index + 1] = LessonUnitUtils.toLessonCell(it)
                            } else {
                                // 最后一个元素后新增元素当作最后一个
                                lastCell = LessonUnitUtils.toLessonCell(it)
                            }
                        }
                    }
                }
            }

            if (cellMap.isNotEmpty()) {
                val indexes = cellMap.keys.toMutableList()
                // Inserting from the highest index down keeps earlier insert positions valid.
                // Example: units at 1 and 3 give keys 2 and 4; inserting at 4 and then at 2 puts
                // each new cell after its own unit.
                indexes.sort()
                indexes.reverse()
                indexes.forEach {
                    list.add(it, cellMap[it] ?: return@forEach)
                }
            }
            //LessonUnit cell 放到列表最后一个位置
            lastCell?.let {
                list.add(it)
            }
        }

        suspend fun fetchLessonsFlow(lessonId: Long): Flow<Pair<ResponseWrapper<GetCourseLessonsResponse>, NewGoodsDetailLessonStatus>>? {
            val proxy = PatchProxy.proxy(arrayOf(lessonId), this, quickRedirect, false, 16953)
            if (proxy.isSupported) {
                return proxy.result as Flow<Pair<ResponseWrapper<GetCourseLessonsResponse>, NewGoodsDetailLessonStatus>>?
            }
            // The loading check must read the same cached status that the flow below updates.
            val courseStatus = getOrCreateStatus(lessonId)
            // Returns null instead of a flow while an earlier request (initRequest is false once
            // one was built) is still Loading. The caller then gets no request for this lesson.
            if (!courseStatus.initRequest && courseStatus.loadStatus == PageListState.Loading) {
                return null
            }

            return flow<ResponseWrapper<GetCourseLessonsResponse>> {
                // Exceptions from execute() are caught and wrapped, so the flow emits one wrapper
                // and does not throw.
                val result = try {
                    val response = courseStatus.requestLessons().execute()
                    ResponseWrapper(response)
                } catch (ex: Throwable) {
                    ResponseWrapper(null, ex)
                }
                emit(result)
            }.map { wrapper ->
                Pair(wrapper, wrapper.response?.e())
            }.onEach { pair ->
                val response = pair.second
                // Sets Success when the API reports ok and returns data. It sets Error when the
                // response is missing or not ok, using errCode or -1 when there is no response. An
                // ok response with no data gives Empty.
                val result = if (response?.isApiOk == true && response.data?.data?.isNotEmpty() == true) {
                    PageListState.Success to response.data?.data!!
                } else if (response?.isApiOk != true){
                    PageListState.Error(ApiException(response?.errCode ?: -1,"课时列表请求失败")) to null
                } else {
                    PageListState.Empty("这里空空如也") to listOf<Cell>()
                }
                val listState = result.first
                val list = result.second
                courseStatus.loadStatus = listState
                // The containsAll check stops the same page from being appended twice if the flow
                // is collected again.
                if (!list.isNullOrEmpty() && !courseStatus.lessons.containsAll(list)) {
                    val mutableList = list.toMutableList()
                    insertMockCells(mutableList)
                    courseStatus.appendLessons(mutableList)
                }
            }.onEach { pair ->
                val response = pair.second
                // The version, anchor and cursor only change after a successful page that has
                // data, so a failed or empty request keeps the old paging position.
                if (response?.isApiOk == true && response.data?.data?.isNotEmpty() == true) {
                    response.data?.let {
                        courseStatus.courseVersion = it.courseVersion
                        courseStatus.anchorLessonStr = it.anchorLessonIdStr.orEmpty()
                        it.forwardCursor?.let {
                            courseStatus.cursor = it.cursor
                            courseStatus.hasMore = it.hasMore
                        }
                    }
                }
            }.map { pair ->
                pair.second
                // Callers get the raw wrapper together with the updated status; the value used for
                // the checks above is dropped.
                Pair(pair.first, courseStatus)
            }.flowOn(Dispatchers.IO)
        }
    }

}
