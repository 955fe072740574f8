/*
 * Drives lesson video downloads through the video engine's shared Downloader for the whole
 * process. init registers a network listener and downloaderListener, then asks the engine to load
 * its persisted tasks. downloaderDidLoadAllTask rebuilds one LessonDownloader per stored course,
 * matches every engine task to a lesson record by course id, lesson id and resolution, and then
 * sets dataLoaded; downloadLesson and downloadCourse do nothing until that flag is set. Engine
 * callbacks write progress into LessonDownloadInfo records and lessonInfoStore, while
 * LessonDownloadCallback posts per-course events to the handler that notifies observers. The
 * status getters read the shared state in taskRegistry, courseDownloaders, currentTask and
 * downloadSpeed.
 */
package com.bytedance.ep.m_video_lesson.download.manager

import android.content.Context
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.download.bean.CourseDownloadInfo
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.constant.ErrorType
import com.bytedance.ep.m_video_lesson.download.model.CourseDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.model.CourseRemoteModel
import com.bytedance.ep.m_video_lesson.download.model.LessonDownloadInfoModel
import com.bytedance.ep.m_video_lesson.download.util.toJsonObject
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.rpc_idl.model.ep.modelcourse.CourseInfo
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.utils.CoverFileUtils
import com.bytedance.ep.utils.NetworkMonitor
import com.bytedance.ep.utils.logging.AppLogger
import com.edu.classroom.base.player.VideoDataSource
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.download.DownloadTask
import com.ss.ttvideoengine.download.DownloadVidTask
import com.ss.ttvideoengine.download.Downloader
import com.ss.ttvideoengine.download.IDownloadVidTaskListener
import com.ss.ttvideoengine.download.IDownloaderListener
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.utils.Error
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import kotlin.math.max

object LessonDownloadManager {

    // region properties
    private val handler: LessonDownloadHandler by lazy {
        // Built on first use, and only LessonDownloadCallback uses it; it receives the same
        // observer set that addListener and removeListener edit.
        LessonDownloadHandler(listeners)
    }

    /**
     * Set once in init; a non-null value marks init as done for both the re-entry guard in init
     * and checkInitialized.
     */
    @Volatile
    private var context: Context? = null

    /**
     * Maps a course id and lesson id pair to one engine task; getTask also requires the task's
     * resolution to match the record.
     */
    private val taskRegistry = TaskHolder()

    /**
     * The remote model is created only when the first LessonDownloader is built, whether on reload
     * or in getOrCreateDownloader.
     */
    private val modelLazy = lazy { CourseRemoteModel() }

    /**
     * Shared by downloadRepository and every LessonDownloader, and written on each progress
     * callback.
     */
    private val lessonInfoStore = LessonDownloadInfoModel()

    private val downloadRepository = CourseDownloadInfoModel(lessonInfoStore)

    /**
     * Keyed by course id; insertion order is kept, so suspendAll visits courses in the order they
     * were loaded or added. Each task reload clears and refills it.
     */
    private val courseDownloaders = linkedMapOf<Long, LessonDownloader>()

    /**
     * Stays false until the first task load finishes; it gates checkInitialized, progress writes
     * in downloaderStateChanged and LessonDownloadCallback.isListening.
     */
    private var dataLoaded = false

    /**
     * Stores the download task is executing
     */
    private var currentTask: DownloadTask? = null

    /**
     * Describes only currentTask, and is reset to 0 together with it when that task changes state.
     */
    private var downloadSpeed = 0L

    /**
     * Invoked after every completed task load, from the GlobalScope coroutine, which runs on
     * Dispatchers.Default and not on the main thread.
     */
    var onInitialized: (() -> Unit)? = null

    /**
     * Set back to true on every network change; no code in this object reads it.
     */
    var enabled = true

    // The panel's "download started" toast shows once per process.
    private var showStartingToast = true

    fun shouldShowStartingToast(): Boolean = showStartingToast

    fun setShouldShowStartingToast(show: Boolean) {
        showStartingToast = show
    }

    /**
     * A linked set: registering the same observer twice keeps a single entry, and registration
     * order is kept.
     */
    private val listeners: MutableSet<LessonDownloadObserver> = linkedSetOf()

    /**
     * Any change away from WIFI suspends every task and fetch job; a toast follows only if some
     * course still had playable infos.
     */
    private val networkChangeListener = object : NetworkMonitor.NetworkChangeListener {
        override fun onNetworkChanged(
            curNetworkType: BaseNetworkUtils.NetworkType?,
            prevNetworkType: BaseNetworkUtils.NetworkType?
        ) {
            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadManager.networkChangeListener -> onNetworkChange:[curNetworkType=$curNetworkType, prevNetworkType=$prevNetworkType]"
            )
            enabled = true
            if (curNetworkType != BaseNetworkUtils.NetworkType.WIFI) {
                // Measured before suspendAll runs, so the toast depends on the state as it was
                // before the pause.
                val hasDownloading = courseDownloaders.isNotEmpty()
                    && courseDownloaders.any { it.value.playableInfos.isNotEmpty() }

                // Called even when nothing is downloading, which still cancels every course's
                // fetch job.
                suspendAll()

                if (!hasDownloading) {
                    return
                }

                // NONE gets the no-network message; every other non-WIFI type gets the non-WIFI
                // message.
                if (curNetworkType == BaseNetworkUtils.NetworkType.NONE) {
                    ToastUtils.showToast(
                        context,
                        ResourceUtils.getString2(VideoLessonResources.StringId.download_paused_no_network)
                    )
                } else {
                    ToastUtils.showToast(
                        context,
                        ResourceUtils.getString2(VideoLessonResources.StringId.download_paused_non_wifi),
                    )
                }
            }
        }
    }

    /**
     * Observes task's state change or progress, and record the latest to the task info database
     */
    private val downloaderListener: IDownloaderListener = object : IDownloaderListener {
        override fun downloaderDidLoadAllTask(
            downloader: Downloader?,
            allTasks: List<DownloadTask>?,
            error: Error?
        ) {
            // The rebuild runs in a coroutine. The order matters: tasks are registered first, then
            // course downloaders are created, and only then can tasks be matched to lesson
            // records.
            GlobalScope.launch {
                AppLogger.debug(
                    "LessonDownload",
                    "LessonDownloadManager.innerListener.downloaderDidLoadAllTask:[error=$error, allTasks=$allTasks]"
                )

                // Clear the old data and reload
                courseDownloaders.clear()
                // Every loaded task must be in the registry before forEachTask below can walk it
                // and drop the ones that have no lesson record.
                taskRegistry.upsertAll(allTasks)

                AppLogger.debug(
                    "LessonDownload",
                    "LessonDownloadManager.innerListener.downloaderDidLoadAllTask -> Loading courseDownloadInfoList..."
                )

                // If this returns null, no downloaders are created, so the loop below deletes and
                // cancels every non-null registered task.
                val courseDownloadInfoList = downloadRepository.queryCourseDownloadInfoList()
                AppLogger.debug(
                    "LessonDownload",
                    "LessonDownloadManager.innerListener.downloaderDidLoadAllTask -> Load courseDownloadInfoList succeed:$courseDownloadInfoList"
                )

                // A course with no lesson records is removed from the repository. Its cover file
                // is deleted only if that removal succeeded, and the log runs only if both steps
                // succeed.
                courseDownloadInfoList?.forEach { courseDownloadInfo ->
                    if (courseDownloadInfo.lessonDownloadInfoList.isNullOrEmpty()) {
                        AppLogger.debug(
                            "LessonDownload",
                            "LessonDownloadManager.innerListener.downloaderDidLoadAllTask -> No any lessonDownloadInfo, deleting courseDownloadInfo:$courseDownloadInfo"
                        )
                        if (downloadRepository.deleteCourseDownloadInfo(courseDownloadInfo.courseId)
                            && CoverFileUtils.deleteFile(courseDownloadInfo.cover)
                        ) {
                            AppLogger.debug(
                                "LessonDownload",
                                "LessonDownloadManager.innerListener.downloaderDidLoadAllTask -> Cover deleted:${courseDownloadInfo.cover}"
                            )
                        }
                    } else {
                        // Each course that has lessons gets a downloader; every downloader shares
                        // the same model, stores and callback.
                        courseDownloaders[courseDownloadInfo.courseId] =
                            LessonDownloader(
                                courseDownloadInfo, modelLazy.value,
                                downloadRepository, lessonInfoStore, callback
                            )
                    }
                }

                // A task survives only if its course has a downloader holding a lesson record at
                // the task's own resolution; the stored videoModel is then put back on the task.
                // For example, a task for lesson 7 at resolution A whose record is stored at B is
                // removed and cancelled.
                taskRegistry.forEachTask { courseId, lessonId, task ->
                    task ?: return@forEachTask
                    val lessonDownloadInfo = courseDownloaders[courseId]?.getLessonDownloadInfo(lessonId)
                    if (lessonDownloadInfo != null && lessonDownloadInfo.resolution == task.resolution) {
                        task.videoModel = lessonDownloadInfo.videoModel
                    } else {
                        AppLogger.debug(
                            "LessonDownload",
                            "LessonDownloadManager.innerListener.downloaderDidLoadAllTask -> No corresponding lessonDownloadInfo, deleting task:$task"
                        )
                        taskRegistry.delete(courseId, lessonId)?.invalidateAndCancel()
                    }
                }

                // dataLoaded is set before the callback, so onInitialized can already use the
                // public download calls.
                dataLoaded = true

                // Runs after dataLoaded is set, so the callback may already start downloads.
                onInitialized?.invoke()

                AppLogger.debug(
                    "LessonDownload",
                    "LessonDownloadManager.innerListener.downloaderDidLoadAllTask -> Initialize completed."
                )

            }
        }

        override fun downloaderStateChanged(
            downloader: Downloader?,
            task: DownloadTask?,
            state: Int
        ) {
            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadManager.innerListener.downloaderStateChanged:[state=$state, task=$task, error=${task?.error}]"
            )
            // Clearing currentTask here makes getCurrentSpeed report 0 for this task until it
            // writes data again.
            if (task == currentTask) {
                currentTask = null
                downloadSpeed = 0
            }
            // Each lookup that fails ends the callback quietly: an unknown task, a course with no
            // downloader, a task that is not a DownloadVidTask, or no record at that resolution.
            val taskKey = taskRegistry.resolveTaskKey(task) ?: return
            val courseDownloader = courseDownloaders[taskKey.first] ?: return
            val resolution = (task as? DownloadVidTask)?.resolution ?: return
            val lessonDownloadInfo = courseDownloader.findLessonDownloadInfo(taskKey.second, resolution) ?: return
            // Progress is written only after the load finishes, but the downloader is notified of
            // the record in every case.
            if (dataLoaded) {
                lessonDownloadInfo.update(
                    receivedSize = task.bytesReceived,
                    totalSize = task.bytesExpectedToReceive
                )
                // persistent the download progress to the database
                lessonInfoStore.updateDownloadProgress(lessonDownloadInfo)
            }
            courseDownloader.notifyLessonUpserted(lessonDownloadInfo)
        }

        override fun downloaderWriteData(
            downloader: Downloader?,
            task: DownloadTask?,
            writtenBytes: Long,
            totalBytes: Long
        ) {
            // This task becomes the one whose speed getCurrentSpeed reports.
            currentTask = task
            downloadSpeed = if (totalBytes == 0L) writtenBytes else (writtenBytes / (totalBytes / 1000.0)).toLong()
            // Unlike downloaderStateChanged, this path writes progress without checking
            // dataLoaded.
            val taskKey = taskRegistry.resolveTaskKey(task) ?: return
            val resolution = (task as? DownloadVidTask)?.resolution ?: return
            val courseDownloader = courseDownloaders[taskKey.first] ?: return
            val lessonDownloadInfo = courseDownloader.findLessonDownloadInfo(taskKey.second, resolution)
            if (lessonDownloadInfo != null) {
                lessonDownloadInfo.update(
                    receivedSize = task.bytesReceived,
                    totalSize = task.bytesExpectedToReceive
                )
                lessonInfoStore.updateDownloadProgress(lessonDownloadInfo)
            }
        }

        // No work is done here or in downloaderDidResume; records change only through
        // downloaderStateChanged and downloaderWriteData.
        override fun downloaderDidComplete(
            downloader: Downloader?,
            task: DownloadTask?,
            error: Error?
        ) {}

        override fun downloaderDidResume(
            downloader: Downloader?,
            task: DownloadTask?,
            Offset: Long,
            ExpectedTotalBytes: Long
        ) {}
    }
    // endregion

    private val callback = LessonDownloadCallback()

    /**
     * Created once and attached to every task by configureTask.
     */
    private val fetchListenerLazy = lazy { VideoFetchListener() }

    // region init
    fun init(context: Context) {
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.init -> Start initializing..."
        )
        // A repeated call returns here, after the start log, without registering the listeners
        // again.
        if (this.context != null) return

        // Only the application context is stored, so this process-lifetime object does not hold
        // the caller's context.
        this.context = context.applicationContext

        NetworkMonitor.addListener(networkChangeListener)

        // The listener has to be set before loadAllTasks so that downloaderDidLoadAllTask reaches
        // it. The engine runs one download at a time and gets a free-disk limit of 1073741824
        // bytes.
        Downloader.getInstance().apply {
            setListener(downloaderListener)
            setMaxDownloadOperationCount(1)
            setLimitFreeDiskSize(1073741824)
            loadAllTasks(this@LessonDownloadManager.context)
        }
    }

    fun addListener(listenerLesson: LessonDownloadObserver) {
        listeners += listenerLesson
    }

    fun removeListener(listenerLesson: LessonDownloadObserver?) {
        listeners.remove(listenerLesson)
    }

    /**
     * Returns false and logs in two separate cases: init was never called, or the task load has
     * not finished.
     */
    private fun checkInitialized(): Boolean {
        if (context == null) {
            AppLogger.error(
                "LessonDownload",
                "LessonDownloadManager.checkInitialized -> Not initialized yet, please initialize first."
            )
            return false
        }

        if (!dataLoaded) {
            AppLogger.error(
                "LessonDownload",
                "LessonDownloadManager.checkInitialized -> The data has not been loaded yet."
            )
            return false
        }

        return true
    }

    fun downloadLesson(
        course: CourseInfo, lesson: LessonInfo,
        expectResolution: Resolution
    ) {
        // When not ready, the call is dropped without any result for the caller. Otherwise the
        // course's downloader is created if it is missing.
        if (!checkInitialized()) return
        getOrCreateDownloader(course).downloadLesson(
            course, lesson, expectResolution
        )
    }

    fun downloadCourse(
        course: CourseInfo, expectResolution: Resolution
    ) {
        if (!checkInitialized()) return
        getOrCreateDownloader(course).downloadCourse(
            course, expectResolution
        )
    }

    fun updateLessonStatus(
        courseId: Long,
        lessonId: Long,
        lesson: LessonInfo
    ) {
        // The incoming lesson takes the locally stored lessonStatus before it is passed to the
        // downloader, so a status from the server does not replace the local one.
        getDownloaderByCourse(courseId)?.run {
            val lessonDownloadInfo = getLessonDownloadInfo(lessonId)
            if (lessonDownloadInfo !== null) {
                lesson.lessonStatus = lessonDownloadInfo.lessonStatus
            }
        }

        getDownloaderByCourse(courseId)?.updateLessonInfo(lessonId, lesson)
    }

    @Throws(JSONException::class)
    suspend fun acquireDownloadVideoFileInfos(videoModel: VideoModel?): JSONObject {
        val json = JSONObject()

        if (videoModel == null) {
            json.put("acquire_download_video_file_info_status", "failed")
            json.put("acquire_download_video_file_info_error_reason", "VideoModel is null")
            return json
        }

        val context = this.context
        if (context == null) {
            json.put("acquire_download_video_file_info_status", "failed")
            json.put("acquire_download_video_file_info_error_reason", "context is null")
            return json
        }

        // Maps each file hash to a media label. If two entries share a hash, associate keeps the
        // last one, so hash h with types 0 then 1 maps to "audio".
        val targetHashMap = videoModel.videoInfoList
            ?.associate { it.mFileHash to when (it.mediatype) { 0 -> "video"; 1 -> "audio"; else -> "unknown" } }

        // Blank hashes are dropped. A null videoInfoList makes the chain null and ends with
        // "videoinfo list is null".
        val targetVideoHashes = targetHashMap
            ?.keys
            ?.filter { it.isNotBlank() }
            ?: run {
                json.put("acquire_download_video_file_info_status", "failed")
                json.put("acquire_download_video_file_info_error_reason", "videoinfo list is null")
                return json
            }

        if (targetVideoHashes.isEmpty()) {
            json.put("acquire_download_video_file_info_status", "failed")
            json.put("acquire_download_video_file_info_error_reason", "videoinfo list is empty")
            return json
        }

        AppLogger.info("acquireDownloadVideoFileInfos", "==== output file hash start ====")
        for (hash in targetVideoHashes) {
            AppLogger.info("acquireDownloadVideoFileInfos", "video file hash: $hash")
        }
        AppLogger.info("acquireDownloadVideoFileInfos", "==== output file hash end ====")

        // The directory scan runs on the IO dispatcher. A file matches when its name without
        // extension equals a target hash, so "abc.mp4" matches hash "abc".
        return withContext(Dispatchers.IO) {
            val fileInfoList = JSONArray()
            try {
                File(context.filesDir, "video_download")
                    .takeIf { it.exists() && it.isDirectory }
                    ?.listFiles()
                    ?.forEach { child ->
                        val targetFileHash = child.nameWithoutExtension
                        if (targetVideoHashes.contains(targetFileHash)) {
                            JSONObject().apply {
                                put("download_video_file_name", child.name)
                                put("download_video_file_size", child.length())
                                put("download_video_file_type", targetHashMap?.get(targetFileHash) ?: "unknown")
                            }.let { fileInfoList.put(it) }
                        }
                    }

                if (fileInfoList.length() == 4) {
                    json.put("acquire_download_video_file_info_status", "success")
                    json.put("file_infos", fileInfoList)

                } else {
                    json.put("acquire_download_video_file_info_status", "failed")
                    json.put(
                        "acquire_download_video_file_info_error_reason",
                        "The number of target files exceeds the expected value. " +
                                "actual download video file number: ${fileInfoList.length()}"
                    )
                }

            } catch (t: Throwable) {
                // Any Throwable from the scan is reported as "failed" with its message, which may
                // be null, and is not rethrown.
                json.put("acquire_download_video_file_info_status", "failed")
                json.put("acquire_download_video_file_info_error_reason", t.message)
            }
            return@withContext json
        }
    }

    /**
     * Creates a downloader only for a course not yet in the map. createTime is the current time,
     * and the new record has no lessons until the downloader adds them.
     */
    private fun getOrCreateDownloader(courseInfo: CourseInfo): LessonDownloader {
        var downloader = courseDownloaders[courseInfo.courseId]
        if (downloader == null) {
            downloader = LessonDownloader(
                CourseDownloadInfo(
                    courseId = courseInfo.courseId,
                    title = courseInfo.title,
                    courseTitle = courseInfo.courseTitle,
                    totalLessonCount = courseInfo.presetLessonNum.toInt(),
                    createTime = System.currentTimeMillis(),
                    // kept for seven days
                    expireTime = System.currentTimeMillis() + 604800000L
                ), modelLazy.value,
                downloadRepository, lessonInfoStore, callback
            )
            courseDownloaders[courseInfo.courseId] = downloader
        }
        return downloader
    }

    fun snapshotCourseDownloaders(): Map<Long, LessonDownloader> {
        return FileSizeUtils.copyToMap(courseDownloaders)
    }
    // endregion

    // region Delete action
    fun deleteAsync(lessonDownloadInfo: LessonDownloadInfo) {
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.deleteAsync -> Deleting lessonDownloadInfo:$lessonDownloadInfo"
        )

        // Returns at once; deleteSync runs on the IO dispatcher, and the caller is never told
        // whether it failed.
        GlobalScope.launch(Dispatchers.IO) {
            deleteSync(lessonDownloadInfo)
        }
    }

    @Synchronized
    fun deleteSync(lessonDownloadInfo: LessonDownloadInfo) {
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.deleteSync -> Deleting lessonDownloadInfo:$lessonDownloadInfo"
        )
        val courseDownloader = courseDownloaders[lessonDownloadInfo.courseId]
        if (courseDownloader?.canDeleteLesson(lessonDownloadInfo) != true) {
            AppLogger.error(
                "LessonDownload",
                "LessonDownloadManager.deleteSync -> Delete lessonDownloadInfo failed:$lessonDownloadInfo"
            )
            return
        }

        val task = taskRegistry.delete(
            lessonDownloadInfo.courseId,
            lessonDownloadInfo.lessonId
        )

        if (task === null) {
            AppLogger.error(
                "LessonDownload",
                "LessonDownloadManager.deleteSync -> Delete task failed, task not exists."
            )
            return
        }

        task.invalidateAndCancel()
    }
    // endregion

    // region Status check
    fun isPaused(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        // The status checks below read the numeric state of the task at the record's resolution.
        // With no such task, each state check is false.
        return getTask(lessonDownloadInfo)?.state == 2
    }

    fun isRunning(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        return getTask(lessonDownloadInfo)?.state == 1
    }

    fun isCompleted(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        // A task error always means not completed, even if the sizes match. Without a task,
        // matching stored sizes can still count: received 500 of total 500 is completed, while 0
        // of 0 is not.
        val task = getTask(lessonDownloadInfo)
        if (task?.error != null) {
            return false
        }
        return task?.state == 5
            || (lessonDownloadInfo.totalSize > 0 && lessonDownloadInfo.receivedSize == lessonDownloadInfo.totalSize)
    }

    /**
     * Code -9995 is excluded here and counted by isStopped instead, so one task error is never
     * both an error and a stop.
     */
    fun hasError(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        val task = getTask(lessonDownloadInfo)
        return task?.error != null
                && task.error.code != -9995
    }

    fun isStopped(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        val task = getTask(lessonDownloadInfo)
        return task?.state == 4
                || task?.error?.code == -9995
    }

    fun getCurrentSpeed(lessonDownloadInfo: LessonDownloadInfo): Long {
        // Only the task that last wrote data has a speed; every other lesson reads 0.
        return if (getTask(lessonDownloadInfo) == currentTask) downloadSpeed.coerceAtLeast(0) else 0
    }

    fun getErrorType(lessonDownloadInfo: LessonDownloadInfo): ErrorType? {
        // No task or no error gives null; any code not listed maps to UNKNOWN.
        return when (getTask(lessonDownloadInfo)?.error?.code) {
            null -> null
            -9994 -> ErrorType.NETWORK_ERROR
            -9947 -> ErrorType.NOT_ENOUGH_DISK_SPACE
            -9945 -> ErrorType.RESOURCE_ERROR
            else -> ErrorType.UNKNOWN
        }
    }

    // endregion

    // region Data get APIs
    fun getDownloadedBytes(lessonDownloadInfo: LessonDownloadInfo): Long {
        // The larger of the live task count and the stored count is used, so a task that reports 0
        // after a reload does not lower shown progress: task 0 with record 500 gives 500.
        return max(getTask(lessonDownloadInfo)?.bytesReceived ?: 0, lessonDownloadInfo.receivedSize)
    }

    fun getTotalBytes(lessonDownloadInfo: LessonDownloadInfo): Long {
        return max(
            getTask(lessonDownloadInfo)?.bytesExpectedToReceive ?: 0,
            lessonDownloadInfo.totalSize
        )
    }

    fun getLessonDownloader(lessonDownloadInfo: LessonDownloadInfo): LessonDownloader? {
        // A record counts as managed only when its course has a downloader and that downloader
        // reports the record as up to date.
        return courseDownloaders[lessonDownloadInfo.courseId]?.takeIf {
            it.isLessonUpToDate(lessonDownloadInfo)
        }
    }

    fun isNotManaged(lessonDownloadInfo: LessonDownloadInfo): Boolean {
        // True when the course has no downloader, so resume skips records of courses that are not
        // loaded.
        return courseDownloaders[lessonDownloadInfo.courseId]?.isLessonUpToDate(lessonDownloadInfo) != true
    }

    fun getLessonDownloadInfo(courseId: Long, lessonId: Long): LessonDownloadInfo? {
        return courseDownloaders[courseId]?.getLessonDownloadInfo(lessonId)
    }

    fun getLessonDownloadInfoByResolution(courseId: Long, lessonId: Long, expectResolution: Resolution): LessonDownloadInfo? {
        return courseDownloaders[courseId]?.findLessonDownloadInfo(lessonId, expectResolution)
    }

    fun getLessonInfo(lessonDownloadInfo: LessonDownloadInfo): LessonInfo? {
        return lessonInfoStore.queryLesson(
            lessonDownloadInfo.courseId,
            lessonDownloadInfo.lessonId
        )
    }
    // endregion

    // region Task getter/creator
    @Throws(JSONException::class)
    fun toTaskJson(lessonDownloadInfo: LessonDownloadInfo): JSONObject {
        // An empty object stands for "no task at this resolution".
        return getTask(lessonDownloadInfo)
            ?.let { it.toJsonObject() }
            ?: JSONObject()
    }

    /**
     * A registered task at another resolution is treated as absent: with lesson 7 registered at A
     * and the record at B, this returns null, so resume creates a new task.
     */
    fun getTask(lessonDownloadInfo: LessonDownloadInfo): DownloadVidTask? {
        return taskRegistry.getTask(
            lessonDownloadInfo.courseId,
            lessonDownloadInfo.lessonId
        )?.takeIf { it.resolution == lessonDownloadInfo.resolution }
    }

    fun getDownloaderByCourse(courseId: Long): LessonDownloader? {
        return courseDownloaders[courseId]
    }

    /**
     * Applied to both reused and new tasks just before resume, with the shared fetch listener and
     * an environment flag from AppConfig.
     */
    private fun configureTask(task: DownloadVidTask): DownloadVidTask = task.apply {
        netClient = null
        fetchListener = fetchListenerLazy.value
        boeEnable = AppConfig.isEnv
        apiVersion = 1
    }
    // endregion

    @Synchronized
    fun resume(lessonDownloadInfo: LessonDownloadInfo) {
        // Quietly ignores unmanaged or completed records, and records with no video info to
        // download.
        if (isNotManaged(lessonDownloadInfo)) return
        if (isCompleted(lessonDownloadInfo)) {
            return
        }

        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.resume -> Resuming lessonDownloadInfo:$lessonDownloadInfo"
        )

        if (lessonDownloadInfo.videoModel.videoInfoList.isNullOrEmpty()) {
            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadManager.resume -> Resume lessonDownloadInfo failed because the videoInfoList is empty:$lessonDownloadInfo"
            )
            return
        }

        val existingTask = getTask(lessonDownloadInfo)
        if (existingTask != null) {
            configureTask(existingTask).resume()
            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadManager.resume -> Resume task succeed:$existingTask"
            )
        } else {
            // The task is not exists, create new one
            val task = Downloader.getInstance().vidTask(
                lessonDownloadInfo.videoModel,
                lessonDownloadInfo.resolution,
            )

            if (task === null) {
                AppLogger.error(
                    "LessonDownload",
                    "LessonDownloadManager.resume -> Create task failed, task is null."
                )
                return
            }

            // A new task from vidTask that already carries a description is refused, since a
            // registered task would already have one.
            if (!task.taskDescription.isNullOrEmpty()) {
                AppLogger.error(
                    "LessonDownload",
                    "LessonDownloadManager.resume -> Create task failed, already exists the same task:$task"
                )
                return
            }

            // The description has the form courseId:lessonId, for example "12:34", and is set
            // before the task goes to taskRegistry.upsert.
            task.taskDescription =
                lessonDownloadInfo.courseId.toString() + ":" + lessonDownloadInfo.lessonId

            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadManager.resume -> Create task succeed:$task"
            )

            taskRegistry.upsert(task)
            configureTask(task).resume()
            AppLogger.debug(
                "LessonDownload",
                "LessonDownloadManager.resume -> Resume task succeed:$task"
            )
        }
    }

    @Synchronized
    fun suspend(lessonDownloadInfo: LessonDownloadInfo) {
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.suspend -> Suspending lessonDownloadInfo:$lessonDownloadInfo"
        )
        // Only a registered task at the record's resolution can be suspended; otherwise the
        // failure is logged and nothing changes.
        val task = getTask(lessonDownloadInfo)
        if (task == null) {
            AppLogger.error(
                "LessonDownload",
                "LessonDownloadManager.suspend -> Suspend task failed, task not exists."
            )
            return
        }
        task.suspend()
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.suspend -> Suspend task success: $task"
        )
    }

    @Synchronized
    fun suspendAll() {
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.suspendAll -> Suspending all..."
        )
        // Fetch jobs are cancelled first, then every registered task is suspended.
        courseDownloaders.forEach {
            it.value.cancelFetchJob()
        }

        taskRegistry.forEachTask { _, _, task ->
            task.suspend()
        }
        AppLogger.debug(
            "LessonDownload",
            "LessonDownloadManager.suspendAll -> Suspend all succeed."
        )
    }

    /**
     * Connects LessonDownloader events to this object. Events are accepted only once data is
     * loaded; state changes and completion post handler messages 1, 2 and 3 carrying the record,
     * and onProgress calls resume for the record.
     */
    private class LessonDownloadCallback : LessonDownloadListener {
        override fun isListening(): Boolean {
            return dataLoaded
        }

        override fun onStateChanged(
            lessonDownloader: LessonDownloader,
            lessonDownloadInfo: LessonDownloadInfo
        ) {
            handler.obtainMessage(
                1,
                lessonDownloadInfo
            ).sendToTarget()
        }

        override fun onProgress(
            lessonDownloader: LessonDownloader,
            lessonDownloadInfo: LessonDownloadInfo
        ) {
            resume(lessonDownloadInfo)
        }

        override fun onComplete(
            lessonDownloader: LessonDownloader,
            lessonDownloadInfo: LessonDownloadInfo
        ) {
            handler.obtainMessage(3, lessonDownloadInfo)
                .sendToTarget()
        }

        override fun onStateChangedWithResult(
            deleteTask: Boolean,
            lessonDownloader: LessonDownloader,
            lessonDownloadInfo: LessonDownloadInfo,
        ) {
            handler.obtainMessage(
                2,
                lessonDownloadInfo
            ).sendToTarget()

            // When deleteTask is true, the task is removed and cancelled while holding
            // taskRegistry's own monitor, which is not the lock the @Synchronized methods take.
            if (deleteTask) {
                synchronized(taskRegistry) {
                    taskRegistry.delete(lessonDownloadInfo.courseId, lessonDownloadInfo.lessonId)?.invalidateAndCancel()
                }
            }
        }
    }

    /**
     * Builds the fetch API string through VideoDataSource from a mutable copy of the engine's
     * parameters; authString always returns null.
     */
    private class VideoFetchListener : IDownloadVidTaskListener {
        override fun apiString(
            param: Map<String, String>,
            videoId: String,
            apiVersion: Int
        ): String {
            return VideoDataSource(videoId).apiForFetcher(param.toMutableMap(), apiVersion)
        }

        override fun authString(videoId: String, playId: Int): String? {
            return null
        }
    }
}
