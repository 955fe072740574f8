/*
 * Keeps the selectable list of finished downloads for one course. loadLesson records the course
 * and registers a download observer, and each start, pause or finish event rebuilds the list with
 * edit mode off. Selection lives in selectedLessons, which the select-all, clear and delete tasks
 * change through postTask. itemsLiveData carries the sorted items and is re-posted unchanged so
 * observers redraw the selection marks, while itemMap keeps one item per LessonDownloadInfo across
 * reloads.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.fragment

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.fragment.DownloadTaskViewModel
import com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell.DownloadedLessonItem
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadObserver
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.pauseLesson
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonStatus

class DownloadedLessonListViewModel : DownloadTaskViewModel() {
    val itemsLiveData = MutableLiveData<List<DiffableItem>>()
    val selectedCountLiveData = MutableLiveData<Int>()

    /**
     * Starts true and changes only through setEditMode, whose argument defaults to false, so a
     * bare call leaves edit mode.
     */
    var editMode = true
        private set

    private val selectedLessons = mutableSetOf<LessonDownloadInfo>()
    /**
     * Cache of list items keyed by download info, so each reload reuses the same item objects.
     */
    private val itemMap =
        mutableMapOf<LessonDownloadInfo, DownloadedLessonItem>()
    private var lessonId: Long = 0

    /**
     * Any start, pause or finish event turns edit mode off and queues a reload of the list.
     */
    private val downloadListener = object : LessonDownloadObserver() {
        override fun onStart(lessonDownloadInfo: LessonDownloadInfo) {
            setEditMode(false)
        }

        override fun onPause(lessonDownloadInfo: LessonDownloadInfo) {
            setEditMode(false)
        }

        override fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {
            setEditMode(false)
        }
    }

    private fun registerDownloadListener() {
        LessonDownloadManager.addListener(downloadListener)
    }

    private fun unregisterDownloadListener() {
        LessonDownloadManager.removeListener(downloadListener)
    }

    fun getSelectedCount(): Int {
        return selectedLessons.size
    }

    fun deleteSelected() {
        postTask(deleteTask)
    }

    /**
     * Pauses each selected lesson through pauseLesson, then empties the selection; this task does
     * not post itemsLiveData itself.
     */
    private val deleteTask = Runnable {
        selectedLessons.forEach {
            it.pauseLesson()
        }
        selectedLessons.clear()
    }

    // 统计已选课程中状态为正常（有效）和已下架（失效）的数量
    fun getStatusCounts(): Map<String, Any> {
        // Statuses other than Normal or Dropped count toward neither total; e.g. selections with
        // Normal, Dropped and some other status give valid_cnt 1 and invalid_cnt 1.
        var validCount = 0
        var invalidCount = 0

        selectedLessons.forEach { itemList ->
            val status = itemList.lessonStatus
            if (status == LessonStatus.Normal.value) {
                validCount++
            } else if (status == LessonStatus.Dropped.value) {
                invalidCount++
            }
        }

        return mapOf("invalid_cnt" to invalidCount, "valid_cnt" to validCount)
    }

    fun deleteItem(viewItem: DownloadedLessonItem) {
        viewItem.lessonDownloadInfo.pauseLesson()
    }

    fun setAllSelected(selectAll: Boolean) {
        if (selectAll) {
            postTask(selectAllTask)
        } else {
            clearSelection()
        }
    }

    fun clearSelection() {
        postTask(clearTask)
    }

    private val clearTask = Runnable {
        selectedLessons.clear()
        // Re-posting the same list makes observers rebind, so the selection marks disappear.
        itemsLiveData.postValue(itemsLiveData.value)
    }

    fun isAllSelected(): Boolean {
        // False on an empty or unloaded list; otherwise true once the selection holds at least as
        // many lessons as there are items.
        return !itemsLiveData.value.isNullOrEmpty() && getSelectedCount() >= (itemsLiveData.value?.size
            ?: 0)
    }

    private val selectAllTask = Runnable {
        itemsLiveData.value?.map {
            // Assumes every item in the list is a DownloadedLessonItem.
            it as DownloadedLessonItem
        }?.map {
            it.lessonDownloadInfo
        }?.let {
            selectedLessons.addAll(it)
            itemsLiveData.postValue(itemsLiveData.value)
        }
    }

    fun loadLesson(courseId: Long) {
        lessonId = courseId
        registerDownloadListener()
        setEditMode(true)
    }

    fun setEditMode(editMode: Boolean = false) {
        this.editMode = editMode
        postTask(loadTask)
    }

    fun isLessonSelected(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        return selectedLessons.contains(lessonDownloadInfo)
    }

    fun toggleSelection(newSelectedCount: Int, lessonDownloadInfo: LessonDownloadInfo) {
        if (isLessonSelected(lessonDownloadInfo)) {
            selectedLessons.remove(lessonDownloadInfo)
        } else {
            selectedLessons.add(lessonDownloadInfo)
            DownloadTracker.reportDownloadAction("my_download_page_edit", "select")
        }
        // Publishes the count the caller passes in, not selectedLessons.size.
        selectedCountLiveData.value = newSelectedCount
    }

    private val loadTask = Runnable {
        val map = ArrayList<DownloadedLessonItem>()
        // With no downloader for the course, the list posted is empty.
        LessonDownloadManager.getDownloaderByCourse(lessonId)?.let { downloader ->
            downloader.finishedInfoMap.forEach { item ->
                map.add(item.value.getOrCreateItem())
            }

            // 按 sortIndex 升序排列，没有序号的排在最后
            if (map.size > 1) {
                // Lessons without a lessonNum map to Int.MAX_VALUE, so numbers 3, null, 1 sort as
                // 1, 3, null.
                map.sortWith(Comparator { o1, o2 ->
                    return@Comparator compareValues(
                        o1?.lessonDownloadInfo?.lessonNum ?: Int.MAX_VALUE,
                        o2?.lessonDownloadInfo?.lessonNum ?: Int.MAX_VALUE
                    )
                })
            }
        }
        itemsLiveData.postValue(map)
    }

    private fun LessonDownloadInfo.getOrCreateItem(): DownloadedLessonItem {
        var item: DownloadedLessonItem? = itemMap[this]
        if (item == null) {
            item = DownloadedLessonItem(this)
            itemMap[this] = item
        }
        // Rebinds the cached item to this instance, since the map lookup may have matched an equal
        // key that is not the same object.
        item.lessonDownloadInfo = this
        return item
    }

    override fun onCleared() {
        super.onCleared()
        // Detaches the observer registered in loadLesson so download events stop reaching this
        // view model.
        unregisterDownloadListener()
    }
}
