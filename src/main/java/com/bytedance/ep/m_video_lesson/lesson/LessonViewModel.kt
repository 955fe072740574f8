/*
 * Keeps the course detail and a paged list of lesson cells for one course, both fetched from
 * CourseService. loadCourseAndLessons runs the course-detail request and the first lesson page at
 * the same time. It then sets pageState on the main dispatcher, records the course info and hands
 * the page to handleLessonResponse with clearing enabled. loadNextLessons and loadPreviousLessons
 * page forward and backward from the cursors kept by updateCursors; each page is merged into cells
 * and published through lessonList. A page that replaces the list also makes updateCurrentLesson
 * pick and post the current lesson.
 */
package com.bytedance.ep.m_video_lesson.lesson

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.utils.reportError
import com.bytedance.ep.basebusiness.utils.reportResponse
import com.bytedance.ep.basebusiness.utils.reportResponseFailure
import com.bytedance.ep.basebusiness.utils.reportStart
import com.bytedance.ep.m_video_lesson.model.LessonLoadState
import com.bytedance.ep.m_video_lesson.punch_card.PunchCardManager2
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.assist.network.ApiException
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.network.isResponseOk
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseLessonAnchorType
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.goods_common.GoodsStatus
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.bytedance.ep.rpc_idl.model.ep.service_common.ListDirection
import com.bytedance.ep.rpc_idl.rpc.CourseService
import com.bytedance.ep.utils.LastValueHolder
import com.bytedance.retrofit2.v
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Deprecated("")
class LessonViewModel : ViewModel() {
    /**
     * Each successful page posts its direction, only that page's cells and the clear flag; null is
     * set when a request fails or when no earlier pages remain.
     */
    val lessonList = MutableLiveData<LessonLoadState?>()
    /**
     * When true, updateCurrentLesson moves the current lesson from the anchor cell to the cell
     * after it.
     */
    private var needAnchorLocate = false
    private var courseInfo: CourseInfo? = null
    private var goodsId = 0L
    /**
     * Taken from forwardCursor.hasMore after each forward or first page, and reset to false on any
     * failed lesson response.
     */
    var hasMoreForward = false
        private set
    /**
     * Null until the first page arrives, so loadNextLessons then falls back to cursor 0.
     */
    private var forwardCursor: Cursor? = null
    var hasMoreBackward = false
        private set
    private var backwardCursor: Cursor? = null
    private val courseDetail = MutableLiveData<CourseDetailInfoResponse?>()
    private val pageState = MutableLiveData<PageListState?>()

    /**
     * Holds every page loaded so far in display order: backward pages go in front and forward
     * pages go at the end.
     */
    private val cells = mutableListOf<Cell>()

    private val currentLesson = MutableLiveData<LessonInfo?>()

    /**
     * Sends one failure to both the course-detail and the video-play scenes.
     */
    private fun reportError(e: Throwable) {
        BusinessScene.VideoCourse.CourseDetailLoad.reportError(e)
        BusinessScene.VideoCourse.VideoPlay.reportError(e)
    }

    /**
     * Any throwable becomes null after reporting, so callers see an exception the same way as a
     * missing response.
     */
    private fun requestCourseDetail(courseId: Long): v<ApiResponse<CourseDetailInfoResponse>>? {
        return try {
            ApiServiceFactory.createService(CourseService::class.java).courseDetailInfo(courseId, null).a()
        } catch (e: Throwable) {
            reportError(e)
            null
        }
    }

    private suspend fun loadCourseAndLessons(
        courseId: Long,
        lastLessonId: String? = null
    ) {
        withContext(Dispatchers.Main) {
            // Loading is posted before either request starts, so observers see it even if both
            // requests fail.
            pageState.postValue(PageListState.Loading)
        }
        // coroutineScope does not return until both async requests have finished.
        coroutineScope {
            val courseDetailRequest = async {
                requestCourseDetail(courseId)
            }

            val lessonDetailRequest = async {
                reportStart(BusinessScene.VideoCourse.LessonListLoad) {
                    description = "首次加载"
                    extra = mapOf(EXTRA_KEY_COURSE_ID to courseId.toString())
                }
                requestLessons(courseId, direction = ListDirection.Forward.value, lastLessonId = lastLessonId)
            }

            val courseResponse = courseDetailRequest.await()
            val lessonResponse = lessonDetailRequest.await()

            withContext(Dispatchers.Main) {
                // An error is shown only when both requests fail; if just one fails, the code goes
                // on and the failed half is handled by its own path.
                if (!isResponseSuccessful(courseResponse) && !isResponseSuccessful(lessonResponse)) {
                    pageState.postValue(
                        PageListState.Error(
                            ApiException(-1, "详情页请求失败")
                        )
                    )
                    return@withContext
                }
                val status = extractGoodsStatus(courseResponse)
                // A null status, which comes from a missing course response, does not count as
                // off-shelf and takes the success branch.
                if (status == GoodsStatus.OffShelf.value) {
                    pageState.postValue(
                        PageListState.Error(
                            ApiException(GoodsStatus.OffShelf.value, "视频下架")
                        )
                    )

                    // The course info is still recorded for an off-shelf course, but its lesson
                    // page is dropped.
                    updateCourseInfo(courseResponse)
                } else {
                    pageState.postValue(PageListState.Success)

                    if (courseResponse != null) {
                        BusinessScene.VideoCourse.CourseDetailLoad.reportResponse(courseResponse)
                    }
                    updateCourseInfo(courseResponse)
                    // needClear true makes this page replace cells, reset both cursors and pick
                    // the current lesson.
                    handleLessonResponse(lessonResponse, ListDirection.Forward.value, true)
                }
            }
        }
    }


    /**
     * Read through getOrDefault(0L) as the fifth argument of every lesson request.
     */
    private val lessonCursorHolder = LastValueHolder<Long>()
    private fun launchLessonRequest(
        courseId: Long,
        cursor: Long? = 0L,
        direction: Int? = ListDirection.Forward.value
    ) {
        // The request runs on IO and its result is handled on Main, so cells and the cursors are
        // only changed on the main thread; pages loaded here are never cleared.
        this.viewModelScope.launch(Dispatchers.IO) {
            val lessonResponse = requestLessons(courseId, cursor, direction)
            withContext(Dispatchers.Main) {
                handleLessonResponse(lessonResponse, direction, false)
            }
        }
    }

    private fun requestLessons(
        courseId: Long,
        cursor: Long? = 0L,
        direction: Int? = ListDirection.Forward.value,
        lastLessonId: String? = null
    ): v<ApiResponse<GetCourseLessonsResponse>>? {
        return try {
            // Asks for pages of 20 with the anchor type set to Needed; a lastLessonId that is not
            // numeric is sent as null through toLongOrNull.
            ApiServiceFactory.createService(CourseService::class.java).getCourseLessons(
                courseId,
                cursor,
                20L,
                direction,
                lessonCursorHolder.getOrDefault(0L),
                0,
                lastLessonId?.toLongOrNull(),
                true,
                null,
                null,
                null,
                CourseLessonAnchorType.Needed.value
            ).a()
        } catch (e: Throwable) {
            // Returns null, which handleLessonResponse treats as a failure without reporting it a
            // second time.
            BusinessScene.VideoCourse.LessonListLoad.reportError(e)
            null
        }
    }

    /**
     * 加载下一页
     */
    fun loadNextLessons(courseId: Long) {
        reportStart(BusinessScene.VideoCourse.LessonListLoad) {
            description = "上拉加载"
            extra = mapOf(EXTRA_KEY_COURSE_ID to courseId.toString())
        }
        // With no cursor yet, the request uses 0; a cursor whose hasMore is false returns early
        // with no request, after the start event was already reported.
        val cursor = forwardCursor?.let {
            if (it.hasMore.not()) {
                return
            }
            it.cursor
        } ?: 0L
        launchLessonRequest(courseId, cursor, ListDirection.Forward.value)
    }

    /**
     * 加载前一页
     */
    fun loadPreviousLessons(courseId: Long) {
        reportStart(BusinessScene.VideoCourse.LessonListLoad) {
            description = "下拉加载"
            extra = mapOf(EXTRA_KEY_COURSE_ID to courseId.toString())
        }
        // When earlier pages are used up, null is set synchronously through value, so this must be
        // called on the main thread.
        val cursor = backwardCursor?.let {
            if (it.hasMore.not()) {
                lessonList.value = null
                return
            }
            it.cursor
        } ?: 0L
        launchLessonRequest(courseId, cursor, ListDirection.Backward.value)
    }

    private fun <T> isResponseSuccessful(response: v<ApiResponse<T>>?): Boolean {
        // A null response counts as unsuccessful; otherwise the result is whatever d() returns.
        return response?.d() == true
    }

    private fun updateCourseInfo(response: v<ApiResponse<CourseDetailInfoResponse>>?) {
        // Only a response whose d() is true changes the punch-card flags and the stored course
        // fields.
        if (response?.d() == true) {
            val courseDetail = response.e()?.data
            PunchCardManager2.setFeatureEnabled(courseDetail?.enableActivityEntrance == true)
            val hasStudyTask =
                courseDetail?.course?.courseInfo?.hasLearnPlan == true && DataPlatformExperiments.isStudyTaskEnabled(true)
            PunchCardManager2.setSuppressed(hasStudyTask)
            this.courseDetail.postValue(courseDetail)
            this.courseInfo = courseDetail?.course?.courseInfo
            // goodsId stays 0 when the course has no goods.
            this.goodsId = courseDetail?.course?.goods?.goodsId ?: 0L
        }
    }

    private fun extractGoodsStatus(response: v<ApiResponse<CourseDetailInfoResponse>>?): Int? {
        // Returns null when the response, its body, its data or its goods is missing.
        val goods = response?.e()?.data?.goods
        return goods?.status
    }

    private fun handleLessonResponse(
        response: v<ApiResponse<GetCourseLessonsResponse>>?,
        direction: Int?,
        needClear: Boolean?
    ) {
        if (response != null && response.isResponseOk()) {
            // A success with no data returns quietly and posts nothing.
            val lessonResponse = response.e()?.data ?: return
            QualityStat.success(
                BusinessScene.VideoCourse.LessonListLoad,
                QualityEventBuilder().setStatus("success")
            )
            if (needClear == true) {
                cells.clear()
            }
            // For example, with cells [A,B] a backward page [X,Y] gives [X,Y,A,B] and a forward
            // page gives [A,B,X,Y].
            if (direction == ListDirection.Backward.value) {
                cells.addAll(0, lessonResponse.data ?: listOf())
            } else {
                cells.addAll(lessonResponse.data ?: listOf())
            }
            updateCursors(needClear, lessonResponse, direction)
            lessonList.postValue(LessonLoadState(direction, lessonResponse.data ?: arrayListOf(), needClear))
            if (needClear == true) {
                updateCurrentLesson(lessonResponse)
            }
        } else {
            // Only a non-null failed response is reported here, with code -10000; a null one was
            // already reported when the request threw.
            response?.let { BusinessScene.VideoCourse.LessonListLoad.reportResponseFailure(it, -10000) }
            hasMoreForward = false
            // Uses value rather than postValue, so this relies on the main-thread calls made
            // above.
            lessonList.value = null
        }
    }

    private fun updateCursors(
        needClear: Boolean?,
        lessonResponse: GetCourseLessonsResponse?,
        direction: Int?
    ) {
        // On a clearing page both cursors are taken first; the direction branch below then sets
        // the hasMore flag for the requested direction.
        if (needClear == true) {
            backwardCursor = lessonResponse?.backwardCursor
            forwardCursor = lessonResponse?.forwardCursor
            hasMoreBackward = lessonResponse?.backwardCursor?.hasMore ?: false
        }
        if (direction == ListDirection.Backward.value) {
            backwardCursor = lessonResponse?.backwardCursor
            hasMoreBackward = lessonResponse?.backwardCursor?.hasMore ?: false
        } else {
            forwardCursor = lessonResponse?.forwardCursor
            hasMoreForward = lessonResponse?.forwardCursor?.hasMore ?: false
        }
    }

    private fun updateCurrentLesson(lessonResponse: GetCourseLessonsResponse?) {
        val listLessonInfo = lessonResponse?.data ?: return
        // The anchor is the first cell whose cellId equals the response's anchorLessonId, or null
        // if none matches.
        var lessonInfo = listLessonInfo.firstOrNull {
            it.cellId == lessonResponse.anchorLessonId
        }
        if (listLessonInfo.isNotEmpty() && needAnchorLocate) {
            val last = listLessonInfo.lastOrNull {
                it.cellType == CellType.LessonInfo.value
            }
            if (last?.cellId != lessonInfo?.cellId) {
                // Unless the anchor is already the last lesson-type cell, the cell right after it
                // becomes current.
                lessonInfo = listLessonInfo[listLessonInfo.indexOf(lessonInfo) + 1]
            }
        }
        // With no anchor match, the first lesson-type cell becomes current.
        if (lessonInfo == null && listLessonInfo.isNotEmpty()) {
            lessonInfo = listLessonInfo.firstOrNull {
                it.cellType == CellType.LessonInfo.value
            }
        }
        if (lessonInfo != null) {
            // Posts the chosen cell's lessonInfo, which can itself be null.
            this.currentLesson.postValue(lessonInfo.lessonInfo)
        } else {
            this.currentLesson.postValue(null)
        }
    }

    companion object {
        /**
         * Key for the course id in the extra map of each lesson-list start report.
         */
        private const val EXTRA_KEY_COURSE_ID = "extra_course_id"
    }
}
