/*
 * Keeps the list of unfinished lesson downloads and the user's selection of them for a
 * downloading-lessons screen. startObserving registers a listener with LessonDownloadManager and
 * queues a reload. Every start, pause or finish event queues another reload, which rebuilds the
 * sorted item list from the manager's snapshot and trims the selection to lessons still listed.
 * Bulk actions (resume all, clear all, select all, clear selection, delete selected) are wrapped
 * in Runnables and handed to postTask, and all of them share the selectedLessons set. onCleared
 * removes the listener again.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.fragment.DownloadTaskViewModel
import com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter.DownloadingLessonItem
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadObserver
import com.bytedance.ep.m_video_lesson.download.util.DownloadItemComparator
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.isLessonDownloading
import com.bytedance.ep.m_video_lesson.download.util.isLessonPending
import com.bytedance.ep.m_video_lesson.download.util.pauseLesson
import com.bytedance.ep.m_video_lesson.download.util.startLesson
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DownloadingLessonListViewModel : DownloadTaskViewModel() {

    /**
     * Each PatchProxy.proxy guard in this class uses this field, and a guard that reports
     * isSupported makes its method return, or return the proxy's result, before the body runs.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Reached through resumeAllRunnable and postTask. The cast holds because reloadData only
         * puts DownloadingLessonItem values into itemList.
         */
        private fun resumeAllTasks(viewModel: DownloadingLessonListViewModel) {
            if (PatchProxy.proxy(arrayOf(viewModel), null, changeQuickRedirect, true, 19163).isSupported) {
                return
            }
            // Starts every listed lesson, as a row's own start does. Nothing happens when the list
            // has not been loaded yet and is null.
            viewModel.itemList.value?.forEach {
                (it as DownloadingLessonItem).lessonInfo.startLesson()
            }
        }

        private fun selectAllItems(viewModel: DownloadingLessonListViewModel) {
            if (PatchProxy.proxy(arrayOf(viewModel), null, changeQuickRedirect, true, 19157).isSupported) {
                return
            }
            // selectedLessons is a set, so lessons that were already selected are not added twice;
            // selecting all leaves the count equal to the list size.
            viewModel.itemList.value?.run {
                viewModel.selectedLessons.addAll(map { (it as DownloadingLessonItem).lessonInfo })
                // Re-emit the same list so observers redraw the selection state
                viewModel.itemList.postValue(viewModel.itemList.value)
            }
        }

        /**
         * Reached only through refreshRunnable. It rebuilds the list, the selection and the count
         * from scratch on each call, so repeated calls give the same result for the same manager
         * state.
         */
        private fun reloadData(viewModel: DownloadingLessonListViewModel) {
            if (PatchProxy.proxy(arrayOf(viewModel), null, changeQuickRedirect, true, 19168).isSupported) {
                return
            }
            var finishedCount = 0
            val itemList = mutableListOf<DiffableItem>()
            // Collects the selected lessons that are still unfinished. For example, if {A, B} is
            // selected and B has left unfinishedInfoMap, the selection becomes {A}.
            val selectedSet = linkedSetOf<LessonDownloadInfo>()
            // Walks every downloader in the snapshot and every unfinished entry of each, so
            // lessons from all courses end up in one list.
            LessonDownloadManager.snapshotCourseDownloaders().forEach { (_, downloader) ->
                downloader.unfinishedInfoMap.forEach { (_, info) ->
                    itemList.add(viewModel.getViewItem(info))
                    // Counts entries for which isLessonDownloading() or isLessonPending() is true, and
                    // publishes that total as finishedCount.
                    if (viewModel.isDownloadFinished(info)) {
                        finishedCount++
                    }
                    // Reads the old selectedLessons, which is not replaced until the block below.
                    if (viewModel.isSelected(info)) {
                        selectedSet.add(info)
                    }
                }
            }
            // Orders rows by each item's lessonInfo through DownloadingLessonComparator.
            itemList.sortWith(viewModel.itemComparator)
            // Clears and refills the existing set rather than replacing it, because every other
            // method works on this same instance.
            viewModel.selectedLessons.run {
                clear()
                addAll(selectedSet)
            }
            // postTask runs this on the runner's worker thread, so the values are posted to the
            // main thread.
            viewModel.itemList.postValue(itemList)
            viewModel.finishedCount.postValue(finishedCount)
        }

        /**
         * Empties the selection and re-emits the current list, so rows redraw as unselected.
         */
        private fun clearSelectionInternal(viewModel: DownloadingLessonListViewModel) {
            if (PatchProxy.proxy(arrayOf(viewModel), null, changeQuickRedirect, true, 19175).isSupported) {
                return
            }
            viewModel.selectedLessons.clear()
            viewModel.itemList.postValue(viewModel.itemList.value)
        }

        /**
         * Pauses and reports a cancel for each selected lesson, then empties the set. It does not
         * post itemList itself.
         */
        private fun deleteSelectedInternal(viewModel: DownloadingLessonListViewModel) {
            if (PatchProxy.proxy(arrayOf(viewModel), null, changeQuickRedirect, true, 19164).isSupported) {
                return
            }
            viewModel.selectedLessons.forEach {
                it.pauseLesson()
                DownloadTracker.reportLessonDownloadCancel(it)
            }
            viewModel.selectedLessons.clear()
        }

        /**
         * Calls LessonDownloadManager.suspendAll and changes no state held by this view model.
         */
        private fun clearAllTasks() {
            if (PatchProxy.proxy(arrayOf(), null, changeQuickRedirect, true, 19174).isSupported) {
                return
            }
            LessonDownloadManager.suspendAll()
        }
    }

    /**
     * Set only by reloadData and exposed through getExecutor.
     */
    private val finishedCount = MutableLiveData<Int>()
    private val itemList = MutableLiveData<List<DiffableItem>>()
    private val selectedCount = MutableLiveData<Int>()

    /**
     * A linked set, so it keeps insertion order and holds each lesson once.
     */
    private val selectedLessons = linkedSetOf<LessonDownloadInfo>()
    /**
     * Lets reloads reuse the same row object for a lesson whose info matches a cached key.
     */
    private val viewItemCache = mutableMapOf<LessonDownloadInfo, DownloadingLessonItem>()
    private val itemComparator = DownloadingLessonComparator()
    /**
     * Kept in a field so that onCleared removes the same instance that registerListener added.
     */
    private val downloadListener = DownloadStateListener(this)
    /**
     * Each Runnable is built once and bound to this view model, so postTask always receives the
     * same object for a given action.
     */
    private val resumeAllRunnable = Runnable { resumeAllTasks(this) }
    private val clearAllRunnable = Runnable { clearAllTasks() }
    private val refreshRunnable = Runnable { reloadData(this) }
    private val selectAllRunnable = Runnable { selectAllItems(this) }
    private val clearSelectionRunnable = Runnable { clearSelectionInternal(this) }
    private val deleteSelectedRunnable = Runnable { deleteSelectedInternal(this) }

    fun getExecutor() = finishedCount

    fun getItemList() = itemList

    fun getSelectedCountLiveData() = selectedCount

    private fun registerListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19165).isSupported) {
            return
        }
        LessonDownloadManager.addListener(downloadListener)
    }

    private fun unregisterListener() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19170).isSupported) {
            return
        }
        LessonDownloadManager.removeListener(downloadListener)
    }

    /**
     * Registers the listener first and then queues the initial load, so events that arrive after
     * registration also cause reloads.
     */
    fun startObserving() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19155).isSupported) {
            return
        }
        registerListener()
        refreshData()
    }

    fun resumeAll() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19176).isSupported) {
            return
        }
        postTask(resumeAllRunnable)
    }

    fun clearAllDownloads() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19171).isSupported) {
            return
        }
        postTask(clearAllRunnable)
    }

    fun refreshData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19166).isSupported) {
            return
        }
        postTask(refreshRunnable)
    }

    /**
     * Returns the size of the selection set, unless the proxy supplies a result.
     */
    fun getSelectedCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19158)
        if (result.isSupported) {
            return result.result as Int
        }
        return selectedLessons.size
    }

    fun deleteSelected() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19159).isSupported) {
            return
        }
        postTask(deleteSelectedRunnable)
    }

    fun clearSelection() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19161).isSupported) {
            return
        }
        postTask(clearSelectionRunnable)
    }

    override fun onCleared() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19169).isSupported) {
            return
        }
        super.onCleared()
        unregisterListener()
    }

    /**
     * Returns false for a null or empty list. Otherwise it compares selection size with list size:
     * with 3 rows, 3 selected gives true and 2 gives false.
     */
    fun isAllSelected(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 19172)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (itemList.value.isNullOrEmpty()) {
            return false
        }
        val listSize = itemList.value?.size ?: 0
        return getSelectedCount() >= listSize
    }

    private fun isDownloadFinished(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19162)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return lessonDownloadInfo.isLessonDownloading() || lessonDownloadInfo.isLessonPending()
    }

    /**
     * getOrPut builds a row only for an unseen key. apply then sets lessonInfo to the passed
     * object, so a cached row ends up holding the newest info instance.
     */
    private fun getViewItem(lessonDownloadInfo: LessonDownloadInfo): DownloadingLessonItem {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19160)
        if (result.isSupported) {
            return result.result as DownloadingLessonItem
        }
        return viewItemCache.getOrPut(lessonDownloadInfo) {
            DownloadingLessonItem(lessonDownloadInfo)
        }.apply {
            this.lessonInfo = lessonDownloadInfo
        }
    }

    /**
     * Handles a single row. It pauses the lesson and reports the cancel directly, without
     * postTask, and leaves the selection unchanged.
     */
    fun deleteItem(viewItem: DownloadingLessonItem) {
        if (PatchProxy.proxy(arrayOf(viewItem), this, changeQuickRedirect, false, 19156).isSupported) {
            return
        }
        viewItem.lessonInfo.pauseLesson()
        DownloadTracker.reportLessonDownloadCancel(viewItem.lessonInfo)
    }

    /**
     * Entering edit mode queues select-all. Leaving it goes through clearSelection, which queues
     * the clearing task, so both paths run through postTask. The proxy receives the flag as a
     * byte, 1 or 0.
     */
    fun setEditMode(isEditMode: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (isEditMode) 1 else 0).toByte()), this, changeQuickRedirect, false, 19154).isSupported) {
            return
        }
        if (isEditMode) {
            postTask(selectAllRunnable)
        } else {
            clearSelection()
        }
    }

    fun isSelected(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19173)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return selectedLessons.contains(lessonDownloadInfo)
    }

    /**
     * Removes the lesson if it is present and adds it otherwise. Only the add reports a tracker
     * event.
     */
    fun toggleSelection(position: Int, lessonDownloadInfo: LessonDownloadInfo) {
        if (PatchProxy.proxy(arrayOf(position, lessonDownloadInfo), this, changeQuickRedirect, false, 19167).isSupported) {
            return
        }
        if (isSelected(lessonDownloadInfo)) {
            selectedLessons.remove(lessonDownloadInfo)
        } else {
            selectedLessons.add(lessonDownloadInfo)
            DownloadTracker.reportDownloadAction("downloading_page_edit", "select")
        }
        selectedCount.postValue(position)
    }

    /**
     * Ignores which lesson changed; each of the three callbacks queues a full reload through
     * refreshData.
     */
    private class DownloadStateListener(private val viewModel: DownloadingLessonListViewModel) : LessonDownloadObserver() {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onStart(lessonDownloadInfo: LessonDownloadInfo) {
            if (PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19150).isSupported) {
                return
            }
            viewModel.refreshData()
        }

        override fun onPause(lessonDownloadInfo: LessonDownloadInfo) {
            if (PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19152).isSupported) {
                return
            }
            viewModel.refreshData()
        }

        override fun onFinish(lessonDownloadInfo: LessonDownloadInfo) {
            if (PatchProxy.proxy(arrayOf(lessonDownloadInfo), this, changeQuickRedirect, false, 19151).isSupported) {
                return
            }
            viewModel.refreshData()
        }
    }

    /**
     * Unwraps each item to its lessonInfo, or to null when the item is not a
     * DownloadingLessonItem, and leaves the ordering to
     * DownloadItemComparator.compareDownloadItems.
     */
    private class DownloadingLessonComparator : Comparator<DiffableItem> {

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * One DownloadItemComparator is created per comparator and reused for every compare call.
         */
        private val sorter = DownloadItemComparator()

        override fun compare(o1: DiffableItem, o2: DiffableItem): Int {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(o1, o2), this, changeQuickRedirect, false, 19153)
            if (result.isSupported) {
                return result.result as Int
            }
            val l1 = (o1 as? DownloadingLessonItem)?.lessonInfo
            val l2 = (o2 as? DownloadingLessonItem)?.lessonInfo
            return sorter.compareDownloadItems(l1, l2)
        }
    }
}
