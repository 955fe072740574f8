/*
 * Keeps the in-memory download state of one course: a map of lesson download infos keyed by lesson
 * id, derived playable, unfinished and finished maps, and a running byte total for finished
 * lessons. A course-wide download runs on a lazy IO coroutine. It persists the course info, pages
 * the lesson list from courseModel, builds infos for lessons missing at the wanted resolution,
 * stores them through lessonDownloadInfoModel and only then upserts them in memory. Single-lesson
 * downloads and lesson updates keep the same persist-then-upsert order. Every insert goes through
 * upsertLesson, which hands off to notifyLessonUpserted to reclassify the lesson and call the
 * listener.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import com.bytedance.ep.m_video.entity.ResolutionSelector
import com.bytedance.ep.m_video_lesson.download.bean.CourseDownloadInfo
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.CourseRemoteModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.util.CourseCoverDownloader
import com.bytedance.ep.m_video_lesson.download.util.DownloadResultReporter
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.getTaskError
import com.bytedance.ep.m_video_lesson.download.util.getTaskInfo
import com.bytedance.ep.m_video_lesson.download.util.getTotalSize
import com.bytedance.ep.m_video_lesson.download.util.isDownloadFailed
import com.bytedance.ep.m_video_lesson.download.util.isDownloadSuccess
import com.bytedance.ep.m_video_lesson.download.util.isLessonPaused
import com.bytedance.ep.m_video_lesson.utils.copy
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.rpc_idl.model.ep.apicourse.GetCourseLessonsResponse
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonStatus
import com.ss.ttvideoengine.Resolution
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Listener callbacks arrive on IO coroutines from the launched work and also on the caller's
 * thread, for example from downloadLesson and the constructor.
 */
class LessonDownloader(
    courseDownloadInfo: CourseDownloadInfo,
    val courseModel: CourseRemoteModel,
    private val courseDownloadInfoModel: CourseDownloadInfoModel,
    val lessonDownloadInfoModel: LessonDownloadInfoModel,
    val listener: LessonDownloadListener?
) {
    /**
     * After construction this changes only in upsertCourseDownloadInfo, and only once the model
     * has stored the new value.
     */
    var courseDownloadInfo: CourseDownloadInfo = courseDownloadInfo
        private set
    /**
     * Holds one entry per lesson id; the three maps below and downloadSize are derived from it by
     * notifyLessonUpserted and deleteLessonInternal.
     */
    private val lessonInfoMap = ConcurrentHashMap<Long, LessonDownloadInfo>()
    /**
     * Entries are added only for lessons that are not finished and are paused, and are removed
     * when the lesson finishes or is deleted.
     */
    val playableInfoMap = ConcurrentHashMap<Long, LessonDownloadInfo>()
    /**
     * Holds every stored lesson whose latest notification was not a success, whatever its other
     * state.
     */
    val unfinishedInfoMap = ConcurrentHashMap<Long, LessonDownloadInfo>()
    val finishedInfoMap = ConcurrentHashMap<Long, LessonDownloadInfo>()
    private val downloadSize = AtomicLong(0L)
    /**
     * stepFetchLessons and the job's own cleanup compare this field by identity with their Job, so
     * setting it to null or to a newer job stops the old job's paging.
     */
    private var fetchJob: Job? = null
    /**
     * Lets a repeated downloadCourse at the same resolution leave the running fetch alone.
     */
    private var downloadResolution: Resolution? = null

    init {
        // Each entry passes through upsertLesson, so the listener may already get onStateChanged
        // and onComplete for these lessons while the constructor runs.
        upsertLessons(courseDownloadInfo.lessonDownloadInfoList)
        // The lessons now live in the maps, so the list carried by the course info is no longer needed.
        (courseDownloadInfo.lessonDownloadInfoList as? MutableList<LessonDownloadInfo>)?.clear()
    }

    val playableInfos: Map<Long, LessonDownloadInfo>
        get() = playableInfoMap.copy()

    val unfinishedInfos: Map<Long, LessonDownloadInfo>
        get() = unfinishedInfoMap.copy()

    val finishedInfos: Map<Long, LessonDownloadInfo>
        get() = finishedInfoMap.copy()

    val lessonInfos: Map<Long, LessonDownloadInfo>
        get() = lessonInfoMap.copy()

    val downloadBytes: Long
        get() = downloadSize.get()

    val isLessonInfoMapEmpty: Boolean
        get() = lessonInfoMap.isEmpty()

    /**
     * Nulling the field makes the identity check in stepFetchLessons fail, and it lets the next
     * downloadCourse start again even at the same resolution.
     */
    fun cancelFetchJob() {
        fetchJob?.cancel()
        fetchJob = null
    }

    fun downloadCourse(
        courseInfo: CourseInfo,
        resolution: Resolution
    ) {
        if (courseDownloadInfo.courseId != courseInfo.courseId) {
            return
        }

        // A fetch that is already running at the same resolution is kept. A fetch at another
        // resolution is cancelled and replaced below.
        if (fetchJob != null && downloadResolution == resolution) {
            return
        }

        fetchJob?.cancel()
        downloadResolution = resolution
        // The job starts lazily so that fetchJob is assigned before the body runs.
        // stepFetchLessons breaks unless fetchJob is this coroutine's Job, so an eager start could
        // read the old value and stop at once.
        fetchJob = GlobalScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            // If the course info and its cover cannot be persisted, no lessons are fetched and no
            // progress is reported.
            if (!upsertCourseDownloadInfo(courseInfo)) {
                return@launch
            }

            AppLogger.info("LessonDownload", "LessonDownloader.downloadCourse -> Fetching lessons...")
            // Runs once per successfully fetched page. Returning from the lambda skips only this
            // page, and later pages are still processed.
            stepFetchLessons { response ->
                val lessonDownloadInfoList = buildLessonDownloadInfos(
                    response.data,
                    resolution
                )
                AppLogger.info("LessonDownload", "LessonDownloader.downloadCourse -> Upserting lessonDownloadInfoList:$lessonDownloadInfoList")
                if (!lessonDownloadInfoModel.upsertLessonDownloadInfoList(lessonDownloadInfoList)) {
                    AppLogger.error("LessonDownload", "LessonDownloader.downloadCourse -> Upsert lessonDownloadInfoList failed:$lessonDownloadInfoList")
                    return@stepFetchLessons
                }
                // Memory is updated only after the model has accepted the whole page's list.
                upsertLessons(lessonDownloadInfoList)
                AppLogger.info("LessonDownload", "LessonDownloader.downloadCourse -> Upsert lessonDownloadInfoList succeed:$lessonDownloadInfoList")
            }

            // Progress is sent for every known lesson, not only those from this run, ordered by
            // lesson number with unnumbered lessons last. It is sent even if paging stopped early.
            lessonInfoMap.values.toList()
                .sortedBy { it.lessonNum ?: Int.MAX_VALUE }
                .forEach { listener?.onProgress(this@LessonDownloader, it) }
            // Clears the shared state only if no newer downloadCourse call has replaced this job
            // in the meantime.
            if (fetchJob === coroutineContext[Job]) {
                fetchJob = null
                downloadResolution = null
            }
        }
        fetchJob?.start()
    }

    fun downloadLesson(
        courseInfo: CourseInfo,
        lessonInfo: LessonInfo,
        expectResolution: Resolution
    ) {
        if (courseInfo.courseId != courseDownloadInfo.courseId) {
            return
        }

        // A hit needs an exact resolution match. A created info carries the resolution picked by
        // findNearestResolution, which may differ from expectResolution; later calls with the same
        // expectResolution then miss and build a new info.
        var lessonDownloadInfo = findLessonDownloadInfo(lessonInfo.lessonId, expectResolution)
        if (lessonDownloadInfo == null) {
            // Returns silently when the video model cannot be parsed or no usable resolution is
            // found.
            lessonDownloadInfo = createLessonDownloadInfo(
                lessonInfo,
                expectResolution
            )
                ?: return

            AppLogger.info("LessonDownload", "LessonDownloader.downloadLesson -> Downloading lesson:[lesson=$lessonInfo, resolution=$expectResolution]")
            // Persists the course info first, then the lesson, and only then touches memory and
            // calls the listener from this IO coroutine.
            GlobalScope.launch(Dispatchers.IO) {
                if (!upsertCourseDownloadInfo(courseInfo)) {
                    return@launch
                }

                AppLogger.info("LessonDownload", "LessonDownloader.downloadLesson -> Upserting lessonDownloadInfo:$lessonDownloadInfo")
                if (!lessonDownloadInfoModel.upsertLessonDownloadInfo(lessonDownloadInfo)) {
                    AppLogger.error("LessonDownload", "LessonDownloader.downloadLesson -> Upsert lessonDownloadInfo failed:$lessonDownloadInfo")
                    return@launch
                }
                upsertLesson(lessonDownloadInfo)
                AppLogger.info("LessonDownload", "LessonDownloader.downloadLesson -> Upsert lessonDownloadInfo succeed:$lessonDownloadInfo")
                listener?.onProgress(this@LessonDownloader, lessonDownloadInfo)
            }
        } else {
            // An existing match is reported straight away on the caller's thread.
            listener?.onProgress(this, lessonDownloadInfo)
        }
    }

    fun updateLessonInfo(lessonId: Long, lessonInfo: LessonInfo) {
        val lessonDownloadInfo = getLessonDownloadInfo(lessonId) ?: return

        // Working on a duplicate leaves the stored entry untouched unless the model stores the
        // update. upsertLesson then decides whether the old entry is updated in place or replaced.
        val copy = lessonDownloadInfo.duplicate()

        GlobalScope.launch(Dispatchers.IO) {
            copy.update(lesson = lessonInfo, status = lessonInfo.lessonStatus)
            if (lessonDownloadInfoModel.upsertLessonDownloadInfo(copy)) {
                upsertLesson(copy)
                listener?.onComplete(this@LessonDownloader, copy)
            }
        }
    }

    /**
     * Returns false, leaving courseDownloadInfo unchanged, when the cover cannot be fetched or the
     * model rejects the info.
     */
    private fun upsertCourseDownloadInfo(courseInfo: CourseInfo): Boolean {
        AppLogger.info("LessonDownload", "LessonDownloader.upsertCourseDownloadInfo -> Upserting courseDownloadInfo:$courseDownloadInfo")
        var oldCourseDownloadInfo = courseDownloadInfo
        // A cover is fetched only when none is stored yet, and an empty result aborts the whole
        // download.
        if (oldCourseDownloadInfo.cover.isNullOrEmpty()) {
            val coverImagePath = CourseCoverDownloader.downloadCourseCover(courseInfo)
            if (coverImagePath.isNullOrEmpty()) {
                return false
            }
            // The deep copy keeps the current field unchanged until persistence succeeds.
            oldCourseDownloadInfo = oldCourseDownloadInfo.deepCopy().apply { cover = coverImagePath }
        }
        val newCourseDownloadInfo = oldCourseDownloadInfo

        if (!courseDownloadInfoModel.upsertCourseDownloadInfo(newCourseDownloadInfo)) {
            AppLogger.error("LessonDownload", "LessonDownloader.upsertCourseDownloadInfo -> Upsert courseDownloadInfo failed:$courseDownloadInfo")
            return false
        }
        courseDownloadInfo = newCourseDownloadInfo
        AppLogger.info("LessonDownload", "LessonDownloader.upsertCourseDownloadInfo -> Upsert courseDownloadInfo succeed:$newCourseDownloadInfo")
        return true
    }

    fun getLessonDownloadInfo(lessonId: Long): LessonDownloadInfo? = lessonInfoMap[lessonId]

    /**
     * A stored info at a different resolution reads as absent.
     */
    fun findLessonDownloadInfo(lessonId: Long, resolution: Resolution): LessonDownloadInfo? {
        val lessonDownloadInfo = getLessonDownloadInfo(lessonId)
        return if (lessonDownloadInfo?.resolution == resolution) {
            lessonDownloadInfo
        } else {
            null
        }
    }

    /**
     * An info is current only if it belongs to this course and equals, by LessonDownloadInfo
     * equality, the entry stored for its lesson id. Infos that have since been replaced or deleted
     * fail this check.
     */
    fun isLessonUpToDate(lessonDownloadInfo: LessonDownloadInfo): Boolean =
        lessonDownloadInfo.courseId == courseDownloadInfo.courseId && lessonDownloadInfo == getLessonDownloadInfo(
            lessonDownloadInfo.lessonId
        )

    private fun upsertLessons(lessonDownloadInfoList: List<LessonDownloadInfo>?) {
        lessonDownloadInfoList?.forEach { upsertLesson(it) }
    }

    /**
     * The model delete runs first, and memory is cleared only if it succeeds. The result is true
     * only when both steps succeed, so a lesson missing from memory yields false even after the
     * model delete.
     */
    fun canDeleteLesson(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        return lessonDownloadInfoModel.deleteLessonDownloadInfo(
            lessonDownloadInfo
        ) && deleteLessonInternal(false, lessonDownloadInfo.lessonId) != null
    }

    private fun reportDownloadStatus(lessonDownloadInfo: LessonDownloadInfo) {
        // Only final states are reported, success as true and failure as false; any other state
        // sends nothing.
        val result = when {
            lessonDownloadInfo.isDownloadSuccess() -> true
            lessonDownloadInfo.isDownloadFailed() -> false
            else -> null
        }

        result?.let {
            DownloadResultReporter.reportLessonDownload(
                it,
                lessonDownloadInfo.toString(),
                lessonDownloadInfo.getTaskInfo(),
                lessonDownloadInfo.getTaskError()
            )
        }
    }

    /**
     * There are three outcomes. An equal stored entry is updated in place without listener calls.
     * A different info whose createTime is at least the stored one's (a missing entry counts as 0)
     * replaces it. An older info is dropped. Example: with a stored createTime of 1000, an unequal
     * incoming 900 is ignored and 1200 replaces the entry.
     */
    private fun upsertLesson(lessonDownloadInfo: LessonDownloadInfo) {
        val oldLessonDownloadInfo = getLessonDownloadInfo(lessonDownloadInfo.lessonId)
        if (oldLessonDownloadInfo == lessonDownloadInfo) {
            AppLogger.info("LessonDownload", "LessonDownloader.upsertInternal -> LessonDownloadInfo updated:[old=$oldLessonDownloadInfo, new=$lessonDownloadInfo]")
            oldLessonDownloadInfo.update(
                lesson = lessonDownloadInfo.lesson,
                lessonNum = lessonDownloadInfo.lessonNum,
                lessonTitle = lessonDownloadInfo.lessonTitle,
                createTime = lessonDownloadInfo.createTime,
                status = lessonDownloadInfo.lessonStatus
            )
        } else if ((oldLessonDownloadInfo?.createTime ?: 0L) <= lessonDownloadInfo.createTime) {
            // Removing first takes the old entry out of the derived maps and downloadSize and
            // tells the listener with fromInternal true, so the new entry is classified from
            // scratch.
            deleteLessonInternal(true, lessonDownloadInfo.lessonId)
            lessonInfoMap[lessonDownloadInfo.lessonId] = lessonDownloadInfo
            AppLogger.info("LessonDownload", "LessonDownloader.upsertInternal -> LessonDownloadInfo inserted:$lessonDownloadInfo")
            listener?.onStateChanged(this, lessonDownloadInfo)
            notifyLessonUpserted(lessonDownloadInfo)
        }

        // Tags on both infos are cleared whichever branch ran, even when the incoming info was
        // ignored.
        oldLessonDownloadInfo?.tag = null
        lessonDownloadInfo.tag = null
    }

    /**
     * Synchronized with deleteLessonInternal so that map moves and downloadSize updates do not
     * interleave.
     */
    @Synchronized
    fun notifyLessonUpserted(lessonDownloadInfo: LessonDownloadInfo) {
        // Stale infos are dropped, so a late call for a replaced or deleted entry cannot put it
        // back into the maps.
        if (!isLessonUpToDate(lessonDownloadInfo)) {
            return
        }

        // Results are reported only while the listener says it is listening. The map updates below
        // happen either way.
        if (listener?.isListening() == true) {
            reportDownloadStatus(lessonDownloadInfo)
            DownloadTracker.reportLessonDownloadResult(lessonDownloadInfo)
        }

        if (lessonDownloadInfo.isDownloadSuccess()) {
            playableInfoMap.remove(lessonDownloadInfo.lessonId)
            unfinishedInfoMap.remove(lessonDownloadInfo.lessonId)

            // The guard keeps a repeated success from adding the size twice: two notifications for
            // a 500-byte lesson leave 500 counted.
            if (!finishedInfoMap.containsKey(lessonDownloadInfo.lessonId)) {
                finishedInfoMap[lessonDownloadInfo.lessonId] = lessonDownloadInfo
                downloadSize.set(downloadSize.get() + lessonDownloadInfo.getTotalSize())
            }
        } else {
            // Any non-success counts as unfinished, and paused lessons are also marked playable.
            if (lessonDownloadInfo.isLessonPaused()) {
                playableInfoMap[lessonDownloadInfo.lessonId] = lessonDownloadInfo
            }

            unfinishedInfoMap[lessonDownloadInfo.lessonId] = lessonDownloadInfo

            // A lesson leaving the finished map gives back its size, taken from this info's
            // getTotalSize.
            if (finishedInfoMap.remove(lessonDownloadInfo.lessonId) != null) {
                downloadSize.set(downloadSize.get() - lessonDownloadInfo.getTotalSize())
            }
        }

        listener?.onComplete(this, lessonDownloadInfo)
    }

    @Synchronized
    private fun deleteLessonInternal(fromInternal: Boolean, lessonId: Long): LessonDownloadInfo? {
        // An absent id returns null without callbacks, which makes canDeleteLesson report false.
        val lessonDownloadInfo = lessonInfoMap.remove(lessonId) ?: return null
        AppLogger.info("LessonDownload", "LessonDownloader.deleteInternal -> LessonDownloadInfo deleted:[fromInternal=$fromInternal, lessonDownloadInfo=$lessonDownloadInfo]")

        playableInfoMap.remove(lessonId)
        unfinishedInfoMap.remove(lessonId)

        if (finishedInfoMap.remove(lessonId) != null) {
            downloadSize.set(downloadSize.get() - lessonDownloadInfo.getTotalSize())
        }

        // fromInternal is true when upsertLesson replaces an entry and false for canDeleteLesson.
        listener?.onStateChangedWithResult(fromInternal, this, lessonDownloadInfo)
        return lessonDownloadInfo
    }

    /**
     * Pages through the course lessons, alternating between backward (2) and forward (1) cursors
     * while either side has more, and hands each successful page to [onResponse].
     * Stops when the fetch job is gone or cancelled, or after three failed requests in a row.
     */
    private suspend fun stepFetchLessons(onResponse: suspend (GetCourseLessonsResponse) -> Unit) {
        // A cursor still at 0 has not been taken from a response yet. The first valid reply from
        // either side therefore also seeds the other side's cursor and hasMore.
        var direction = 2
        var forwardHasMore = true
        var backwardHasMore = true
        var forwardCursor = 0L
        var backwardCursor = 0L
        // Counts consecutive failures; the loop ends at 3, and any success resets it to 0.
        var failedCount = 0
        var response: GetCourseLessonsResponse? = null
        do {
            // A null fetchJob counts as stopped, as does a cancelled one or one that is no longer
            // this coroutine. Clearing, replacing or cancelling the job therefore ends paging
            // after the current request.
            if (fetchJob !== coroutineContext[Job] || fetchJob?.isCancelled != false || (!forwardHasMore && !backwardHasMore)) {
                break
            }
            if (direction == 1) {
                response = courseModel.getLessonsDetail(courseDownloadInfo.courseId, forwardCursor, direction, null)
                // A reply counts as valid only when both cursors carry hasMore; otherwise it is a
                // failure.
                if (response?.forwardCursor?.hasMore != null && response.backwardCursor?.hasMore != null) {
                    forwardCursor = response.forwardCursor!!.cursor
                    forwardHasMore = response.forwardCursor!!.hasMore
                    if (backwardCursor == 0L) {
                        backwardCursor = response.backwardCursor!!.cursor
                        backwardHasMore = response.backwardCursor!!.hasMore
                    }
                    failedCount = 0
                } else {
                    failedCount++
                }
                // Direction flips after each request, failed or not, while the other side has
                // more. Trace: 2 at cursor 0 returns backward (b1, more) and forward (f1, more),
                // which seeds forward; then come 1 at f1, 2 at b1, and so on. Once backward is
                // exhausted, forward requests repeat.
                if (backwardHasMore) {
                    direction = 2
                }
            } else if (direction == 2) {
                response = courseModel.getLessonsDetail(courseDownloadInfo.courseId, backwardCursor, direction, null)
                if (response?.forwardCursor?.hasMore != null && response.backwardCursor?.hasMore != null) {
                    backwardCursor = response.backwardCursor!!.cursor
                    backwardHasMore = response.backwardCursor!!.hasMore
                    if (forwardCursor == 0L) {
                        forwardCursor = response.forwardCursor!!.cursor
                        forwardHasMore = response.forwardCursor!!.hasMore
                    }
                    failedCount = 0
                } else {
                    failedCount++
                }
                if (forwardHasMore) {
                    direction = 1
                }
            }
            // failedCount is 0 here only right after a successful request, so the response handed
            // on is non-null.
            if (failedCount > 0) {
                AppLogger.error("LessonDownload", "LessonDownloader.stepFetchLessons -> Fetch lessons failed:[direction=$direction, forwardCursor=$forwardCursor, forwardHasMore=$forwardHasMore, backwardCursor=$backwardCursor, backwardHasMore=$backwardHasMore]")
            } else {
                AppLogger.info("LessonDownload", "LessonDownloader.stepFetchLessons -> Fetch lessons succeed:[direction=$direction, forwardCursor=$forwardCursor, forwardHasMore=$forwardHasMore, backwardCursor=$backwardCursor, backwardHasMore=$backwardHasMore, lessonDetail=$response]")
                onResponse(response!!)
            }
        } while (failedCount < 3)
    }

    private fun buildLessonDownloadInfos(
        cells: List<Cell>?,
        resolution: Resolution
    ): List<LessonDownloadInfo> {
        // Skips cells without lesson info, lessons already stored at this resolution and lessons
        // for which no info can be built. A null list gives an empty result.
        return cells?.mapNotNull { cell ->
            val lessonInfo = cell.lessonInfo
            when {
                lessonInfo == null -> null
                findLessonDownloadInfo(lessonInfo.lessonId, resolution) != null -> null
                else -> createLessonDownloadInfo(lessonInfo, resolution)
            }
        } ?: emptyList()
    }

    private fun createLessonDownloadInfo(
        lessonInfo: LessonInfo,
        expectResolution: Resolution
    ): LessonDownloadInfo? {
        // Without a parsable video model the lesson cannot be downloaded, so null is returned.
        val videoInfoModel = ResolutionSelector.parseVideoInfoModel(lessonInfo.video?.videoModel) ?: return null

        val supportedResolutions = ResolutionSelector.getSupportedResolutions(videoInfoModel).toMutableList()
        // ExtremelyHigh is removed, so the nearest resolution is always chosen from the remaining
        // ones.
        supportedResolutions.remove(Resolution.ExtremelyHigh)
        val resolution = ResolutionSelector.findNearestResolution(supportedResolutions, expectResolution) ?: return null
        // createTime is set to the current time, so in upsertLesson the new info is normally not
        // older than a stored one and replaces it. The status starts as Normal.
        return LessonDownloadInfo(
            courseDownloadInfo.courseId,
            lessonInfo.lessonId,
            lessonInfo,
            lessonInfo.lessonNumber,
            lessonInfo.title,
            videoInfoModel,
            resolution,
            createTime = System.currentTimeMillis(),
            lessonStatus = LessonStatus.Normal.value
        )
    }
}
