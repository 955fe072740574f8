/*
 * Loads a course's lessons page by page for a download panel, keeps them in one list, and sends
 * the view pages filtered to the chosen video resolution. loadDownloadList binds a course id and a
 * view, then either uses the cells and cursors it is given or fetches the first page through init.
 * refresh then fetches earlier pages with the backward cursor, and onDestroy fetches later pages
 * with the forward cursor. Fetching and list changes run as tasks on a SerialTaskRunner, and every
 * view callback from those tasks is posted to the main looper. The loading flag blocks overlapping
 * fetches and is cleared once a result has been posted.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.presenter

import android.os.Handler
import android.os.Looper
import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.download.bean.DownloadPage
import com.bytedance.ep.m_video_lesson.download.bean.LoadAction
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LessonDownloadView
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.view.LoadStatus
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.model.CourseDetailApi
import com.bytedance.ep.m_video_lesson.download.model.CourseRemoteModel
import com.bytedance.ep.m_video_lesson.download.util.SerialTaskRunner
import com.bytedance.ep.m_video_lesson.utils.copyList
import com.bytedance.ep.rpc_idl.model.ep.apicourse.CourseDetailInfoResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.service_common.Cursor
import com.ss.ttvideoengine.Resolution

/**
 * Holds one course at a time; a courseId of -1 means no course is bound.
 */
class LessonDownloadPresenter : LessonDownloadPresenter2 {
  private var view: LessonDownloadView? = null
  private var courseDetail: CourseDetailInfoResponse? = null
  /**
   * Set before a fetch is enqueued and cleared in notifyLoadResult's main-thread post, or directly
   * when a page fetch fails.
   */
  private var loading = false
  /**
   * Position after the last loaded page; when hasMore is false the forward end has been reached.
   */
  private var forwardCursor: Cursor? = null
  /**
   * Position before the first loaded page, used by refresh.
   */
  private var backwardCursor: Cursor? = null
  private var resolution: Resolution? = null
  private var courseId: Long = -1L

  /**
   * Every cell loaded so far, in display order, including non-lesson cells; the view only ever
   * receives filtered pages.
   */
  private val lessons = mutableListOf<Cell>()
  /**
   * Union of the resolutions supported by the loaded lessons, sorted by descending index.
   */
  private val resolutions = mutableListOf<Resolution>()
  private val repository: CourseDetailApi by lazy { CourseRemoteModel() }

  /**
   * A var because release swaps in a new runner.
   */
  private var downloadUtil = SerialTaskRunner()

  private val mainHandler by lazy {
    Handler(Looper.getMainLooper())
  }

  /**
   * Adds up downloadBytes for each course downloader whose lesson info map is not empty; for
   * example, 100 and 250 bytes plus one empty downloader give 350.
   */
  private val refreshUsedSpaceTask = Runnable {
    var totalUsedSpace = 0L
    LessonDownloadManager.snapshotCourseDownloaders().forEach {
      if (!it.value.isLessonInfoMapEmpty) {
        totalUsedSpace += it.value.downloadBytes
      }
    }
    runOnMain { view?.onCachedSizeUpdated(totalUsedSpace) }
  }

  override fun getCourseDetail(): CourseDetailInfoResponse? = courseDetail

  override fun getResolution(): Resolution? = resolution

  override fun getResolutions(): MutableList<Resolution>? = resolutions

  override fun loadDownloadList(
    courseId: Long,
    courseDetail: CourseDetailInfoResponse?,
    specifiedLessonInfos: List<Cell>?,
    forwardCursor: Cursor?,
    backwardCursor: Cursor?,
    view: LessonDownloadView?
  ) {
    // With a view attached, an id of -1 reports FAILED at once.
    if (courseId == -1L && view != null) {
      view.onLoadStatusChanged(LoadStatus.FAILED)
      return
    }
    // Binding the same course again does nothing, so the loaded list and cursors are kept.
    if (this.courseId == courseId) return
    // Switching courses releases the old course first, which also detaches the old view.
    if (this.courseId != -1L) release()
    this.courseId = courseId
    this.courseDetail = courseDetail
    this.view = view
    view?.onLoadStatusChanged(LoadStatus.INIT)
    // Passed detail is reused only if it describes this course; otherwise it is fetched, and a
    // null response leaves the view without a detail callback.
    if (courseDetail?.course?.courseInfo?.courseId == courseId) {
      view?.onCourseDetailLoaded(courseDetail)
    } else {
      runInBackground {
        val response = repository.getCourseDetail(courseId) ?: return@runInBackground
        this.courseDetail = response
        runOnMain { view?.onCourseDetailLoaded(this.courseDetail) }
      }
    }
    // Preloaded cells are used only when both cursors come with them; otherwise the first page is
    // fetched.
    if (!specifiedLessonInfos.isNullOrEmpty() && forwardCursor != null && backwardCursor != null) {
      loading = true
      this.forwardCursor = forwardCursor
      this.backwardCursor = backwardCursor
      runInBackground {
        updateResolutions(specifiedLessonInfos)
        applyLessons(specifiedLessonInfos, LoadAction.REFRESH, LoadStatus.SUCCEED)
      }
    } else {
      view?.onLoadStatusChanged(LoadStatus.LOADING)
      init()
    }
    // Here this only recomputes the cached-size total.
    selectAll()
  }

  override fun init() {
    if (loading || courseId == -1L) return
    loading = true
    runInBackground {
      // The first page is fetched from cursor value 0 in the forward direction.
      val cursor = Cursor(0, true)
      // Direction 1 pages forward, 2 pages backward
      val data = repository.getLessonsDetail(courseId, cursor.cursor, 1)?.takeIf {
        it.forwardCursor != null && it.backwardCursor != null
      }
      forwardCursor = data?.forwardCursor
      backwardCursor = data?.backwardCursor
      // On failure the list is cleared and the view gets a FAILED status with a null page.
      if (data == null) {
        applyLessons(null, LoadAction.REFRESH, LoadStatus.FAILED)
      } else {
        updateResolutions(data.data)
        applyLessons(data.data, LoadAction.REFRESH, LoadStatus.SUCCEED)
      }
    }
  }

  override fun setResolution(resolution: Resolution) {
    if (this.resolution == resolution) return
    this.resolution = resolution
    view?.onResolutionChanged(resolution)
    loading = true
    // The list itself cannot be passed here, because REFRESH clears lessons before adding the
    // given list.
    runInBackground {
      applyLessons(
          lessons.copyList(),
          LoadAction.REFRESH,
          LoadStatus.SUCCEED
      )
    }
  }

  private fun updateResolutions(cellList: List<Cell>?) {
    if (cellList.isNullOrEmpty()) return
    val resolutionSelector = ResolutionSelector
    // Merging into the existing set lets the resolutions accumulate across pages.
    val set = HashSet(resolutions)
    cellList.forEach {
      val videoModel = it.lessonInfo?.video?.videoModel
      val videoRefModel = resolutionSelector.parseVideoRefModel(videoModel)
      set.addAll(resolutionSelector.getSupportedResolutions(videoRefModel))
    }
    set.remove(Resolution.ExtremelyHigh)
    resolutions.clear()
    resolutions.addAll(set)
    if (resolutions.size > 1) {
      resolutions.sortWith(object : Comparator<Resolution> {
        override fun compare(o1: Resolution, o2: Resolution): Int {
          // Negated indices sort descending; for example, indices 1, 3, 2 become 3, 2, 1.
          return compareValues(-o1.index, -o2.index)
        }
      })
    }
    // Only the first non-empty page picks the default, choosing the entry nearest to the global
    // setting; later pages keep the current choice.
    val isNewResolution = resolution == null
    if (resolution == null) {
      resolution = resolutionSelector.findNearestResolution(
          resolutions,
          resolutionSelector.getGlobalResolution()
      )
    }

    runOnMain {
      // Captured before the post, so the view is told of a resolution change only when the default
      // was picked here.
      if (isNewResolution) {
        view?.onResolutionChanged(resolution)
      }
      view?.onResolutionListLoaded(resolutions)
    }
  }

  /**
   * REFRESH replaces the list, FORWARD appends and BACKWARD prepends, but the view receives only
   * this page, filtered.
   */
  private fun applyLessons(cellList: List<Cell>?, action: LoadAction, loadStatus: LoadStatus) {
    when (action) {
      LoadAction.REFRESH -> {
        lessons.clear()
        cellList?.let { lessons.addAll(it) }
      }
      LoadAction.FORWARD -> {
        cellList?.let { lessons.addAll(it) }
      }
      LoadAction.BACKWARD -> {
        cellList?.let { lessons.addAll(0, it) }
      }
      else -> {}
    }
    val downloadItems = filterByResolution(cellList)
    notifyLoadResult(downloadItems, action, loadStatus)
  }

  override fun isDownloading(): Boolean {
    // Reports true unless the forward cursor is known and has no more pages; a null cursor counts
    // as more being available.
    return !(forwardCursor != null && forwardCursor?.hasMore == false)
  }

  override fun isAllSelected(): Boolean {
    // Same rule as above, applied to the backward cursor.
    return !(backwardCursor != null && backwardCursor?.hasMore == false)
  }

  override fun selectAll() {
    runInBackground(refreshUsedSpaceTask)
  }

  override fun refresh() {
    // Loads the page before the first loaded one (direction 2); it is skipped during a load, at
    // the backward end, or when no course is bound.
    if (loading || !isAllSelected() || courseId == -1L) return
    loading = true
    runInBackground {
      val cursor = backwardCursor ?: Cursor(0, true)
      val data = repository.getLessonsDetail(courseId, cursor.cursor, 2)?.takeIf {
        it.forwardCursor != null && it.backwardCursor != null
      } ?: run {
        // A failed fetch only clears loading; the view is not notified.
        runOnMain { loading = false }
        return@runInBackground
      }
      backwardCursor = data.backwardCursor
      // The forward cursor is filled only while it is unset, so a backward load never moves the
      // forward position.
      if (forwardCursor == null) forwardCursor = data.forwardCursor
      updateResolutions(data.data)
      applyLessons(data.data, LoadAction.BACKWARD, LoadStatus.SUCCEED)
    }
  }

  override fun release() {
    // The old runner is shut down and replaced, so later tasks go to a fresh runner.
    downloadUtil.shutdown()
    downloadUtil = SerialTaskRunner()
    courseId = -1L
    courseDetail = null
    forwardCursor = null
    backwardCursor = null
    lessons.clear()
    resolution = null
    resolutions.clear()
    applyLessons(null, LoadAction.REFRESH, LoadStatus.INIT)
    // These calls run synchronously, telling the view that the detail and resolutions are gone
    // before it is detached.
    view?.onCourseDetailLoaded(null)
    view?.onResolutionChanged(null)
    view?.onResolutionListLoaded(null)
    view = null
    loading = false
  }

  override fun onDestroy() {
    // Loads the page after the last loaded one (direction 1), mirroring refresh with the forward
    // cursor.
    if (loading || !isDownloading() || courseId == -1L) return
    loading = true
    runInBackground {
      val cursor = forwardCursor ?: Cursor(0, true)
      val data = repository.getLessonsDetail(courseId, cursor.cursor, 1)?.takeIf {
        it.forwardCursor != null && it.backwardCursor != null
      } ?: run {
        runOnMain { loading = false }
        return@runInBackground
      }
      forwardCursor = data.forwardCursor
      // The backward cursor is set only while it is unset, so a forward load never moves it.
      if (backwardCursor == null) backwardCursor = data.backwardCursor
      updateResolutions(data.data)
      applyLessons(data.data, LoadAction.FORWARD, LoadStatus.SUCCEED)
    }
  }

  private fun runInBackground(runnable: Runnable) {
    // Tasks go to whichever runner is current when they are enqueued.
    downloadUtil.enqueue(runnable)
  }

  private fun runOnMain(runnable: Runnable) {
    mainHandler.post(runnable)
  }

  private fun filterLessonCells(cellList: List<Cell>?): List<Cell>? {
    // Non-lesson cells stay in lessons but are never shown.
    return cellList?.filter { it.cellType == CellType.LessonInfo.value }
  }

  /**
   * A null input gives null, and a null resolution matches no lesson, so the page comes back
   * empty.
   */
  private fun filterByResolution(cellList: List<Cell>?): List<Cell>? {
    val items = filterLessonCells(cellList) ?: return null
    val resolutionSelector = ResolutionSelector
    return items.filter {
      val videoModel = it.lessonInfo?.video?.videoModel
      resolution in resolutionSelector.getSupportedResolutions(
          resolutionSelector.parseVideoRefModel(videoModel)
      )
    }
  }

  private fun notifyLoadResult(list: List<Cell>?, action: LoadAction, status: LoadStatus) {
    runOnMain {
      // SUCCEED sends the page before the status; any other status is sent before the page.
      when (status) {
        LoadStatus.SUCCEED -> {
          view?.onPageLoaded(DownloadPage(list, action, isDownloading(), isAllSelected()))
          view?.onLoadStatusChanged(status)
        }
        else -> {
          view?.onLoadStatusChanged(status)
          view?.onPageLoaded(DownloadPage(list, action, isDownloading(), isAllSelected()))
        }
      }
      loading = false
    }
  }
}
