/*
 * Prefetches images of the static pages that follow the page being shown in
 * CoursewareCache.currentCourseware. preloadNextPagesInClassroom picks up to three following
 * static pages and converts them to KeynotePage. startImagePreload then prefetches each page's
 * webp address through CoursewarePipeline. Running prefetches are kept per scene (in class or
 * before class) in maps keyed by URL, so the same URL is not started twice in one scene. Completed
 * URLs go into preFetchedUrls and are skipped until that set is cleared. Results are observed on
 * the main dispatcher, where the maps and the set are updated.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.preload

import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.entity.KeynotePage
import com.edu.classroom.courseware.api.provider.keynote.KeynotePageFactory
import com.edu.classroom.courseware.api.provider.keynote.normal.cache.CoursewareCache
import edu.drariza.page.Courseware
import edu.drariza.page.FileType
import edu.drariza.page.Page
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.TreeSet
import kotlinx.coroutines.Dispatchers

/**
 * 课件预加载管理
 * 预加载当前页后的3页静态页面图片
 */
@Suppress("EXPERIMENTAL_IS_NOT_ENABLED")
object KeynotePreloadManager {

    // 预下载数量
    private val preloadWindowSize = 3

    /**
     * Each entry is removed when its prefetch succeeds or fails, and cancelInClassroomPreload
     * clears them all.
     */
    private val inClassroomPreloadTasks = HashMap<String, Disposable>()
    /**
     * Holds the tasks started with isBeforeClass true.
     */
    private val beforeClassPreloadTasks = HashMap<String, Disposable>()
    // 已经预加载完成的url
    private val preFetchedUrls: MutableSet<String> = TreeSet()

    // -------- public method

    fun clearPreFetchedUrls() {
        // After clearing, later calls download URLs that were already completed again.
        preFetchedUrls.clear()
    }

    /**
     * 取消 课中预加载
     */
    fun cancelInClassroomPreload() {
        // When preloading is disabled, nothing is cancelled and the in-class map stays as it is.
        if (!isPreloadEnabled()) return
        CoursewareLogger.d("KeynotePreloadManager#cancelInClassroomPreload")
        cancelPreloadTasks(inClassroomPreloadTasks)
    }

    /**
     * 返回课件预加载开关值
     */
    fun isPreloadEnabled(): Boolean {
        // Read from the config on each call, so changes take effect on the next check.
        return ClassroomConfig2.instance.businessConfig.courseWareConfig.enabled
    }

    /**
     * 取消预加载任务，集合置空
     */
    private fun cancelPreloadTasks(downloadingMap: HashMap<String, Disposable>) {
        with(downloadingMap.iterator()) {
            forEach {
                val url = it.key
                CoursewareLogger.d("KeynotePreloadManager#cancelPreloadUrlSet url:$url")
                val task = it.value
                // A disposed task gets no success or error callback, so its entry would never
                // leave the map by itself. The clear below removes every entry.
                if (!task.isDisposed) {
                    task.dispose()
                }
            }
        }
        downloadingMap.clear()
    }

    /**
     * 判断是否为静态图片页面
     */
    private fun isStaticPage(page: Page?): Boolean {
        if (page == null) return false
        // A page with a null file, or a file of any other type, counts as not static.
        return page.file?.file_type == FileType.FileTypeStatic
    }

    /**
     * 预加载下一页课件
     * @param pageId 当前页
     */
    fun preloadNextPagesInClassroom(pageId: String?) {
        if (pageId == null) return
        val courseWare = CoursewareCache.currentCourseware ?: return

        CoursewareLogger.i("KeynotePreloadManager#preloadNextPagesInClassroom,courseWare:${courseWare.courseware_id}")

        // Indexes refer to the filtered list, so the window counts static pages only and skips
        // other page types in between. A null page_list stops here.
        val pages = courseWare.page_list?.filter { isStaticPage(it) } ?: return

        val currentPageIdx = pages.indexOfFirst { it.page_id == pageId }
        // A page id that is not among the static pages, such as a non-static current page,
        // preloads nothing.
        if (currentPageIdx < 0) {
            return
        }

        val pagesToPreload = mutableListOf<KeynotePage>()
        for (i in currentPageIdx + 1 until pages.size) {
            // With 10 static pages and the current page at index 2, indexes 3, 4 and 5 are taken.
            // At index 8 only index 9 is taken.
            if (i > currentPageIdx + preloadWindowSize) break
            pages[i].let {
                pagesToPreload.add(KeynotePageFactory.toKeynotePage(courseWare.courseware_id, it, null))
            }
        }

        if (pagesToPreload.isNotEmpty()) {
            preloadImages(courseWare, pagesToPreload, isBeforeClass = false)
        }
    }

    /**
     * 预加载当前页之后的课件页
     * @param isPlayLayer 是否为播放layer
     */
    fun preloadCurrentPage(pageId: String?, isPlayLayer: Boolean) {
        // A null pageId is handled by preloadNextPagesInClassroom, which returns at once.
        if (CoursewareCache.currentCourseware == null) return
        CoursewareLogger.d("KeynotePreloadManager preloadCurrentPage pageId:$pageId")
        preloadNextPagesInClassroom(pageId)
    }

    /** 图片课件预加载 */
    fun preloadImages(
        courseWare: Courseware?,
        pagesToPreload: List<KeynotePage>?,
        isBeforeClass: Boolean
    ) {
        startImagePreload(
            courseWare = courseWare,
            pagesToPreload = pagesToPreload,
            isBeforeClass = isBeforeClass
        )
    }

    /**
     * 课件预加载失败，移除当前下载pipeline.
     */
    private fun removeFailedTask(
        downloadingMap: HashMap<String, Disposable>,
        url: String,
        throwable: Throwable
    ) {
        // A failed URL leaves the map but is not recorded as completed, so a later call starts a
        // new prefetch for it.
        downloadingMap.remove(url)
    }

    /**
     * 课件预加载成功，记录已预加载的url，移除当前下载pipeline
     */
    private fun onPreloadSuccess(
        content: String,
        downloadingMap: HashMap<String, Disposable>,
        mainUrl: String
    ) {
        // A recorded URL is skipped by the preFetchedUrls check in startImagePreload.
        preFetchedUrls += mainUrl
        downloadingMap.remove(mainUrl)
    }

    /**
     * 图片加载管道
     */
    fun startImagePreload(
        courseWare: Courseware?,
        pagesToPreload: List<KeynotePage>?,
        isBeforeClass: Boolean
    ) {
        if (courseWare == null) {
            return
        }

        // Only pageWebpAddr is prefetched below. A null page list returns without logging.
        val imgPreloadInfoList = pagesToPreload
            ?.map { ImagePreloadInfo(it.pageWebpAddr, it.pageWebpBkAddr) }
            ?: return
        CoursewareLogger.d("KeynotePreloadManager#preloadImages, begin courseWare:${courseWare.courseware_id}")
        val downloadingMap =
            if (isBeforeClass) beforeClassPreloadTasks else inClassroomPreloadTasks
        val inClassroomStr = (!isBeforeClass).toString()
        val preloadScene = if (isBeforeClass) "before_preload" else "in_preload"
        imgPreloadInfoList.forEach { info ->

            val url = info.url
            // The checks run in order: completed URLs first, then URLs already running in this
            // scene's map, and only then a new download.
            if (preFetchedUrls.contains(url)) {
                // 已经预加载完成的图片，不在管道走下载逻辑
                logPreloadStatus(inClassroomStr.toBoolean(), "preFetched", STATUS_PRE_FETCHED, url)
                return@forEach
            }

            // Only this scene's map is checked, so a URL running in the other scene's map still
            // starts a second task.
            if (downloadingMap.containsKey(url)) {
                // 当前预加载任务包含此url，body已经预加载完成时候将url移动到preFetchedUrls集合
                logPreloadStatus(inClassroomStr.toBoolean(), "preFetching", STATUS_PRE_FETCHING, url)
                return@forEach
            }
            logPreloadStatus(inClassroomStr.toBoolean(), "no task", STATUS_NO_TASK, url)
            // 预加载图片
            val disposable = CoursewarePipeline.prefetchImage(
                url = url, token = null, signature = null
            ).observeOn(Dispatchers.Main.asScheduler())
                .subscribe({ onPreloadSuccess(it, downloadingMap, url) },
                    {
                        removeFailedTask(
                            downloadingMap,
                            url,
                            it
                        )
                    })
            // Storing the task under its URL marks it as running for later calls and lets
            // cancellation dispose it.
            downloadingMap[url] = disposable
        }
    }

    /**
     * 记录预加载管道启动状态
     */
    private fun logPreloadStatus(
        inClassroom: Boolean,
        desc: String,
        status: Int,
        info: String
    ) {
        val bundle = Bundle().apply {
            putString("desc", desc)
            putInt("status", status)
            putString("info", info)
        }
        // In class, the status is logged at info level with the bundle. Before class, it is logged
        // only as a debug string.
        if (inClassroom) {
            CoursewareLogger.i(
                "KeynotePreloadManager#preloadPipelineStartStatusLog", bundle
            )
        } else {
            CoursewareLogger.d(
                "KeynotePreloadManager#preloadPipelineStartStatusLog bundle:$bundle"
            )
        }
    }

    private val reportedStatuses = TreeSet<Int>()
    private val loggedStatuses = TreeSet<Int>()

    /**
     * Each code matches one branch of startImagePreload: no task and download started, already
     * completed, or already running.
     */
    private val STATUS_NO_TASK = 0 //预加载时，无进行中的任务，开始下载
    private val STATUS_PRE_FETCHED = 1 //预加载时，已经预加载完成的图片，不在管道走下载逻辑
    private val STATUS_PRE_FETCHING = 2 //预加载时，当前预加载任务包含此url，body已经预加载完成时候将url移动到preFetchedUrls集合
    private val STATUS_ERROR = 3
    private val STATUS_CANCELED = 4
}
