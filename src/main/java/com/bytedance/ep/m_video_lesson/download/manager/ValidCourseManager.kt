/*
 * Keeps locally stored downloadable courses in step with the server's lists of valid courses and
 * lessons, and tells registered listeners when that state changes.
 * updateCourseExpireTimeLessonStatus reads local course ids and requests the server's valid ids at
 * the same time on an IO scope. It passes the server ids to id listeners on the main thread, then
 * syncs lesson status, writes each local course's validity and finally fires refresh listeners on
 * the main thread. An order-status message from the websocket channel also updates one course's
 * download status and fires the refresh listeners.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import com.bytedance.ep.i_account.extensions.areLogin2
import com.bytedance.ep.i_ws_channel.IWsChannelService
import com.bytedance.ep.i_ws_channel.entry.BackgroundMessage
import com.bytedance.ep.i_ws_channel.entry.BackgroundTaskOrderStatus
import com.bytedance.ep.i_ws_channel.entry.OrderStatusChangeMsg
import com.bytedance.ep.m_video_lesson.download.model.ValidCourseModel
import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.aftersales.LessonVideoId
import com.bytedance.ep.rpc_idl.model.ep.aftersales.ValidCourseResponse
import com.bytedance.ep.rpc_idl.model.ep.aftersales.ValidLessonResponse
import com.bytedance.ep.rpc_idl.rpc.AfterSaleService
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.retrofit2.SsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ValidCourseManager {

    private const val TAG = "ValidCourseManager"

    private val supervisorJob = SupervisorJob()
    /**
     * The SupervisorJob keeps one failing coroutine from cancelling the scope or the other
     * coroutines launched in it.
     */
    private val scope = CoroutineScope(Dispatchers.IO + supervisorJob)
    private val validCourseIdListeners = mutableListOf<(List<Long>) -> Unit>()
    private val refreshListeners = mutableListOf<() -> Unit>()
    /**
     * Every message that is not an OrderStatusChangeMsg is ignored.
     */
    private val backgroundMessageListener: (BackgroundMessage) -> Unit = { msg ->
        if (msg is OrderStatusChangeMsg) {
            // 当前课程不再申请退款时，将本地课程的下载状态设置成可下载
            scope.launch {
                // Any order status other than ApplyRefund gives true (downloadable), and
                // ApplyRefund gives false.
                val originDownloadStatus = msg.getOrderStatus() != BackgroundTaskOrderStatus.ApplyRefund.getValue()
                ValidCourseModel.updateCourseDownloadStatus(msg.getCourseId(), originDownloadStatus)
                withContext(Dispatchers.Main) {
                    notifyRefreshListeners()
                }
            }
        }
    }

    /**
     * Registration runs once, when the object is first used, so no messages arrive before some
     * member of it is touched.
     */
    init {
        registerBackgroundMessageListener()
    }

    /**
     * 同步服务端有效可下载的课程，对课程是否可观看、课程的课时是否可观看进行判断
     */
    fun updateCourseExpireTimeLessonStatus() {
        AppLogger.debug(TAG, "updateCourseExpireTimeLessonStatus")
        // When not logged in, nothing runs and no listener is called.
        if (!areLogin2()) return
        scope.launch {
            // Both deferreds start at once, so the database query and the blocking network call
            // overlap.
            val queryLocalCourseIdListDeferred = async { ValidCourseModel.queryCourseIdList() }
            val requestValidCourseListDeferred = async { requestValidCourses() }

            val localValidList = queryLocalCourseIdListDeferred.await()
            val resp = requestValidCourseListDeferred.await()
            // A null response (the request threw) or an unsuccessful one ends the update before
            // any listener call or database write.
            if (!resp.isResponseSuccessful()) return@launch
            val courseIdList = resp?.body()?.data?.validCoursesIds
            // If the body or its id list is null, the id listeners are skipped, but the lesson
            // sync and the refresh still run.
            if (courseIdList != null) {
                withContext(Dispatchers.Main) {
                    notifyValidCourseIdListeners(courseIdList)
                }
            }

            // Without a local list, the lesson sync, the expiry write and the refresh are all
            // skipped.
            if (localValidList == null) return@launch
            // The lesson sync is launched as a separate coroutine in the same scope and joined
            // here, so the lesson status is written before the refresh below fires.
            syncValidLessons(localValidList).join()

            AppLogger.debug(TAG, "本地数据库课程有效信息为 ： $localValidList")
            AppLogger.debug(TAG, "服务端课程有效信息为 ： $courseIdList")
            if (courseIdList != null) {
                val localCourse = markCourseValidity(localValidList, courseIdList)
                AppLogger.debug(TAG, "更新本地有效课程信息为 ： $localCourse")
                ValidCourseModel.updateCourseExpireTime(localCourse)
            }
            // This refresh fires only after the joined lesson sync and the expiry write.
            withContext(Dispatchers.Main) {
                notifyRefreshListeners()
            }
        }
    }

    fun addRefreshListener(listener: () -> Unit) {
        refreshListeners.add(listener)
    }

    fun addValidCourseIdListener(listener: (List<Long>) -> Unit) {
        validCourseIdListeners.add(listener)
    }

    private fun registerBackgroundMessageListener() {
        ServiceManager.getService(IWsChannelService::class.java)
            .registerBackgroundMsgReceiveListener(backgroundMessageListener)
    }

    /**
     * execute() blocks, so this is only called from the IO scope. Any Throwable is caught and
     * turned into null.
     */
    private fun requestValidCourses(): SsResponse<ApiResponse<ValidCourseResponse>>? =
        try {
            ApiServiceFactory.createService(AfterSaleService::class.java).validCourse().execute()
        } catch (error: Throwable) {
            error.printStackTrace()
            null
        }

    private fun notifyRefreshListeners() {
        refreshListeners.forEach {
            it.invoke()
        }
    }

    private fun requestValidLessons(localValidCourseList: List<Long>): SsResponse<ApiResponse<ValidLessonResponse>>? =
        try {
            ApiServiceFactory.createService(AfterSaleService::class.java)
                .validLesson(localValidCourseList.toString().run {
                    // The list's toString gives "[1, 2, 3]", and dropping the first and last
                    // characters sends "1, 2, 3" as the parameter.
                    substring(1, length - 1)
                }).execute()
        } catch (error: Throwable) {
            error.printStackTrace()
            null
        }

    private fun notifyValidCourseIdListeners(courseIds: List<Long>) {
        validCourseIdListeners.forEach {
            it.invoke(courseIds)
        }
    }

    fun removeRefreshListener(listener: () -> Unit) {
        refreshListeners.remove(listener)
    }

    fun removeValidCourseIdListener(listener: (List<Long>) -> Unit) {
        validCourseIdListeners.remove(listener)
    }

    private fun <T> SsResponse<ApiResponse<T>>?.isResponseSuccessful(): Boolean {
        // A null receiver counts as failure. Otherwise the response's own isSuccessful decides.
        return this != null && this.isSuccessful()
    }

    /**
     * 对比本地课程与服务端课程，标记本地课程有效性
     */
    private fun markCourseValidity(
        localValidList: List<Long>,
        courseIdList: List<Long>
    ): Map<Long, Boolean> {
        // The map works as a set of server ids, and the value 1 only marks that an id is present.
        val courseIdValidPair = mutableMapOf<Long, Int>()
        courseIdList.forEach { courseId ->
            courseIdValidPair[courseId] = 1
        }
        // Each local id maps to true if the server listed it and false otherwise. Server ids
        // missing locally are dropped. Example: local [1, 2] and server [2, 3] give {1=false,
        // 2=true}.
        return localValidList.associateWith { courseId ->
            courseIdValidPair[courseId] != null
        }
    }

    /**
     * 同步有效课程课时信息
     */
    private fun syncValidLessons(localValidList: List<Long>) = scope.launch {
        // Awaiting at once makes this a sequential call. The launched Job is returned so the
        // caller can join it.
        val resp = async { requestValidLessons(localValidList) }.await()
        if (!resp.isResponseSuccessful()) return@launch
        val validLesson = resp?.body()?.data?.validLessons ?: return@launch
        AppLogger.debug(TAG, "有效课时 信息为 ： $validLesson")
        val validMap = mutableMapOf<Long, List<LessonVideoId>?>()
        // If a course id appears twice, the later entry's lesson ids win.
        validLesson.forEach { v ->
            validMap[v.courseId] = v.lessonVideoIds
        }
        ValidCourseModel.updateLessonStatus(validMap)
    }
}
