/*
 * Builds the list for a course download page: one header row summarizing unfinished lessons across
 * every course downloader, followed by one row per course that has finished lessons, sorted newest
 * first. Download start, pause and finish events and the user's select-all, delete and cancel-edit
 * actions each go through postTask as a runnable. The reload and selection runnables read and
 * rewrite the shared selection state: selectedLessonIds for course rows and isEditMode for the
 * header row. Call startDownloadObserving first to register the listener and trigger the first
 * load; onCleared removes the listener.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.fragment.DownloadTaskViewModel
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadedLessonGroup
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadingLessonGroup
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadedLessonItem
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadObserver
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloader
import com.bytedance.ep.m_video_lesson.download.util.DownloadItemComparator
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.cancelLesson

class CourseDownloadListViewModel : DownloadTaskViewModel() {

    /**
     * Sum of downloadBytes over the courses that got a row in the last reload; exposed read-only
     * as executor.
     */
    private val totalSize = MutableLiveData<Long>()
    val items = MutableLiveData<List<DiffableItem>>()
    val selectedCount = MutableLiveData<Int>()

    /**
     * Each event rebuilds the whole list rather than patching the one lesson that changed.
     */
    private val downloadListener = object : LessonDownloadObserver() {
        override fun onStart(lessonDownloadInfo: LessonDownloadInfo) {
            refreshList()
        }

        override fun onPause(lessonDownloadInfo: LessonDownloadInfo) {
            refreshList()
        }

        override fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {
            refreshList()
        }
    }

    val executor: MutableLiveData<Long>
        get() = totalSize

    /**
     * Course ids of the selected course rows, in insertion order; each reload prunes it to ids
     * that still have a row.
     */
    private val selectedLessonIds = linkedSetOf<Long>()
    /**
     * Keeps one DownloadedLessonItem per course id across reloads, so a row keeps its instance and
     * only its group is updated; entries are never removed here.
     */
    private var lessonItemCache = mutableMapOf<Long, DownloadedLessonItem>()
    private val lessonComparator = DownloadItemComparator()
    private val reloadRunnable = Runnable {
        var totalDownloadSize = 0L
        val allItems = mutableListOf<DiffableItem>()
        val accumulatePlayableInfoMap = mutableListOf<LessonDownloadInfo>()
        val accumulateUnfinishedInfoMap = mutableListOf<LessonDownloadInfo>()
        val validSelectedIds = mutableSetOf<Long>()

        // A course with an empty lesson info map adds nothing at all. A course with unfinished but
        // no finished lessons still feeds the header totals, because its maps are collected before
        // buildLessonItem can return null.
        LessonDownloadManager.snapshotCourseDownloaders().forEach { (_, courseDownloader) ->
            if (courseDownloader.isLessonInfoMapEmpty) return@forEach

            // 收集数据
            accumulatePlayableInfoMap.addAll(courseDownloader.playableInfoMap.values)
            accumulateUnfinishedInfoMap.addAll(courseDownloader.unfinishedInfoMap.values)

            // 构建课程项
            val item = buildLessonItem(courseDownloader) ?: return@forEach

            // 累加总大小
            totalDownloadSize += courseDownloader.downloadBytes

            // 更新选择状态
            if (isLessonSelected(item.group)) {
                validSelectedIds.add(item.group.courseId)
            }

            allItems.add(item)
        }

        // 清理选择状态
        selectedLessonIds.clear()
        selectedLessonIds.addAll(validSelectedIds)

        if (allItems.size > 1) {
            // Every element is cast to DownloadedLessonItem here, which holds only because the
            // header is inserted after sorting; moving the header insertion above this block would
            // throw. Negating the creation time gives newest first, and a course with no download info
            // sorts as time 0, so it goes last.
            allItems.sortWith { o1, o2 ->
                compareValues(
                    -((o1 as DownloadedLessonItem).group.courseDownloadInfo?.createTime ?: 0L),
                    -((o2 as DownloadedLessonItem).group.courseDownloadInfo?.createTime ?: 0L)
                )
            }
        }
        // 更新下载中项
        if (accumulateUnfinishedInfoMap.isEmpty()) {
            // With no unfinished lessons there is no header row, so its selection flag is cleared;
            // otherwise itemCount would still count a missing row.
            isEditMode = false
        } else {
            buildHeaderItem(accumulatePlayableInfoMap, accumulateUnfinishedInfoMap).also {
                // The header always goes at index 0, above the sorted course rows.
                allItems.add(0, it)
            }
        }

        totalSize.postValue(totalDownloadSize)
        items.postValue(allItems)
    }

    /**
     * Marks the header as selected (through isEditMode) and every listed course id as selected. It
     * does not update selectedCount.
     */
    private val selectAllRunnable = Runnable {
        items.value?.forEach { item ->
            when (item) {
                is DownloadingLessonItem -> {
                    isEditMode = true
                }

                is DownloadedLessonItem -> {
                    selectedLessonIds.add(item.group.courseId)
                }
            }
        }

        // Reposts the same list so observers redraw the rows' selection state.
        items.postValue(items.value)
    }

    /**
     * A selected header cancels every unfinished lesson in every course downloader and reports
     * each cancel. A selected course row cancels that course's finished lessons.
     */
    private val deleteRunnable = Runnable {
        items.value?.forEach { item ->
            when (item) {
                is DownloadingLessonItem -> {
                    if (isEditMode) {
                        LessonDownloadManager.snapshotCourseDownloaders().values.forEach { downloader ->
                            downloader.cancelFetchJob()
                            downloader.unfinishedInfoMap.values.forEach { lesson ->
                                lesson.cancelLesson()
                                DownloadTracker.reportLessonDownloadCancel(lesson)
                            }
                        }
                    }
                }
                is DownloadedLessonItem -> {
                    if (selectedLessonIds.contains(item.group.courseId)) {
                        // Only this row is skipped when the course has no downloader; the loop
                        // goes on.
                        val downloader = LessonDownloadManager.getDownloaderByCourse(item.group.courseId) ?: return@forEach
                        downloader.cancelFetchJob()
                        downloader.finishedInfoMap.values.forEach { lesson ->
                            lesson.cancelLesson()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears both selection flags: the header's and all course ids.
     */
    private val cancelEditRunnable = Runnable {
        this@CourseDownloadListViewModel.isEditMode = false
        selectedLessonIds.clear()

        // 重新发送当前列表以刷新选中状态
        items.postValue(items.value)
    }

    /**
     * Reused across reloads, so the header row keeps one instance.
     */
    private var headerItem: DownloadingLessonItem? = null

    var isEditMode = false

    /**
     * Counts the header flag as one selected row. With a header and 3 course rows (4 items),
     * isEditMode true and 3 ids gives 4 >= 4, so true. An empty or null list is never all
     * selected.
     */
    val isAllSelected: Boolean
        get() = !items.value.isNullOrEmpty() && itemCount >= (items.value?.size ?: 0)

    val itemCount: Int
        get() = selectedLessonIds.size + if (isEditMode) 1 else 0

    /**
     * Only selected course rows with a non-null expireTime are counted. An expireTime equal to the
     * current millisecond counts as expired, and rows with no info or no expireTime count in
     * neither total.
     */
    val downloadCounts: Map<String, Any>
        get() {
            var validCount = 0
            var expiredCount = 0
            items.value?.forEach {
                if (it is DownloadedLessonItem && selectedLessonIds.contains(it.group.courseId)) {
                    it.group.courseDownloadInfo?.expireTime?.let { expireTime ->
                        if (expireTime > System.currentTimeMillis()) {
                            validCount++
                        } else {
                            expiredCount++
                        }
                    }
                }
            }
            return mapOf("invalid_cnt" to expiredCount, "valid_cnt" to validCount)
        }

    /**
     * Flips the header selection and resets selectedCount to 0 either way; the select event is
     * reported only when turning on.
     */
    fun toggleEditMode(downloadingLessonGroup: DownloadingLessonGroup) {
        isEditMode = !isEditMode
        selectedCount.postValue(0)
        if (isEditMode) {
            DownloadTracker.reportDownloadAction("my_download_page_edit", "select")
        }
    }

    fun isLessonSelected(group: DownloadedLessonGroup): Boolean {
        return selectedLessonIds.contains(group.courseId)
    }

    private fun registerDownloadListener() {
        LessonDownloadManager.addListener(downloadListener)
    }

    private fun unregisterDownloadListener() {
        LessonDownloadManager.removeListener(downloadListener)
    }

    /**
     * Registration comes before the first refresh, so an event that fires during the first load
     * still triggers another reload.
     */
    fun startDownloadObserving() {
        registerDownloadListener()
        refreshList()
    }

    fun refreshList() {
        postTask(reloadRunnable)
    }

    /**
     * Deselecting everything goes through cancelEdit, which clears the header and course
     * selections.
     */
    fun selectAll(selected: Boolean) {
        if (selected) {
            postTask(selectAllRunnable)
        } else {
            cancelEdit()
        }
    }

    fun deleteSelected() {
        postTask(deleteRunnable)
    }

    fun cancelEdit() {
        postTask(cancelEditRunnable)
    }

    override fun onCleared() {
        super.onCleared()
        unregisterDownloadListener()
    }

    /**
     * Returns null for a course with no finished lessons, so it gets no row. totalLessons is the
     * size of the finished map and completedLessons counts entries at 100 percent or more: 5
     * finished entries with 4 at 100 give update(5, 4, ...).
     */
    private fun buildLessonItem(courseDownloader: LessonDownloader): DownloadedLessonItem? {
        val completeInfoMap = courseDownloader.finishedInfoMap.takeIf { it.isNotEmpty() } ?: return null
        val group = lessonItemCache.getOrPut(courseDownloader.courseDownloadInfo.courseId) {
            DownloadedLessonItem(
                DownloadedLessonGroup(courseDownloader.courseDownloadInfo.courseId)
            )
        }
        lessonItemCache[group.group.courseId] = group
        group.group.apply {
            // 计算状态
            val totalLessons = completeInfoMap.size
            val completedLessons = completeInfoMap.filterValues {
                it.progressPercent >= 100
            }.size

            update(
                totalLessons,
                completedLessons,
                courseDownloader.downloadBytes,
                courseDownloadInfo = courseDownloader.courseDownloadInfo
            )
        }
        return group
    }

    /**
     * The display lesson is the smallest by lessonComparator among playable lessons, or among
     * unfinished ones if none are playable; pendingCount is the number of unfinished lessons
     * across all courses.
     */
    private fun buildHeaderItem(accumulatePlayableInfoMap: MutableList<LessonDownloadInfo>, accumulateUnfinishedInfoMap: MutableList<LessonDownloadInfo>): DownloadingLessonItem {
        return (headerItem ?: DownloadingLessonItem(DownloadingLessonGroup())).also {
            headerItem = it
            it.group.update(
                pendingCount = accumulateUnfinishedInfoMap.size,
                displayLesson = when {
                    // 优先显示第一条正在下载的课程
                    accumulatePlayableInfoMap.isNotEmpty() -> {
                        accumulatePlayableInfoMap.minWith(lessonComparator)
                    }
                    // 没有在下载则显示第一个等待下载的课程
                    accumulateUnfinishedInfoMap.isNotEmpty() -> {
                        accumulateUnfinishedInfoMap.minWith(lessonComparator)
                    }

                    else -> {
                        null
                    }
                }
            )
        }
    }

    /**
     * Adding a course id reports a select event but removing one does not. The tapped position,
     * not the selection size, is posted through selectedCount.
     */
    fun toggleLessonSelection(position: Int, downloadedLessonGroup: DownloadedLessonGroup) {
        if (selectedLessonIds.contains(downloadedLessonGroup.courseId)) {
            selectedLessonIds.remove(downloadedLessonGroup.courseId)
        } else {
            selectedLessonIds.add(downloadedLessonGroup.courseId)
            DownloadTracker.reportDownloadAction("my_download_page_edit", "select")
        }
        selectedCount.postValue(position)
    }

    /**
     * Runs on the calling thread instead of through postTask and leaves the selection sets alone.
     * Deleting the header cancels unfinished lessons in every course, not just one; deleting a
     * course row cancels only that course's finished lessons, and cancels are reported only for
     * the header case.
     */
    fun deleteItem(viewItem: DiffableItem) {
        when (viewItem) {
            is DownloadingLessonItem -> {
                LessonDownloadManager.snapshotCourseDownloaders().values.forEach { downloader ->
                    downloader.cancelFetchJob()
                    downloader.unfinishedInfoMap.values.forEach { lesson ->
                        lesson.cancelLesson()
                        DownloadTracker.reportLessonDownloadCancel(lesson)
                    }
                }
            }
            is DownloadedLessonItem -> {
                val courseDownloader = LessonDownloadManager.getDownloaderByCourse(viewItem.group.courseId)
                courseDownloader?.let {
                    it.cancelFetchJob()
                    it.finishedInfoMap.values.forEach { lesson ->
                        lesson.cancelLesson()
                    }
                }
            }
        }
    }
}
