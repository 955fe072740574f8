/*
 * Drives the download of one course material file and publishes its state through LiveData.
 * setPreviewFileData picks the file and resets the state, and marks it finished at once when the
 * local file already exists. download then either resumes the stored task or builds a new one. The
 * new task's listener turns each downloader callback into an update of the shared
 * MaterialDownloadInfo and a quality-stat event. pause, cancel and isDownloading act on the stored
 * downloadId, and onCleared cancels when no local file exists. Most methods first consult
 * PatchProxy and skip their own body when it reports the call as supported.
 */
package com.bytedance.ep.m_course_material.fragment.material_download.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.ep.m_course_material.util.MaterialDownloadLogger
import com.bytedance.ep.m_course_material.util.MaterialFileHelper
import com.bytedance.ep.quality.sence.BusinessScene
import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData
import com.bytedance.ep.utils.ContextSupplier
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.model.DownloadInfo
import java.io.File

class MaterialDownloadViewModel : ViewModel() {

    /**
     * Set by setPreviewFileData; isDownloaded and download derive the local target file from it
     * through MaterialFileHelper, and reportDownloadResult logs its string form.
     */
    private var previewFileData: PreviewFileData? = null

    /**
     * Holds one MaterialDownloadInfo that setPreviewFileData creates and every listener callback
     * mutates through update and sets again so observers are notified. Until setPreviewFileData
     * runs it is null, and the callbacks' ?.update calls then leave it null.
     */
    private val downloadState = MutableLiveData<MaterialDownloadInfo>()

    /**
     * Stays -1 until download stores the id of a newly built task; pause, cancel, isDownloading
     * and canResume receive it unchanged, even while it is still -1.
     */
    private var downloadId: Int = -1

    /**
     * Returns the mutable holder itself, so callers observe the same object the callbacks write
     * to.
     */
    fun getDownloadState() = downloadState

    fun pause() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10892)
        if (patchProxy.isSupported) {
            return
        }

        // No state is written here; any change to downloadState comes only through the listener
        // callbacks.
        downloader.pause(downloadId)
    }

    fun cancel() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10897)
        if (patchProxy.isSupported) {
            return
        }

        downloader.cancel(downloadId)
    }

    public override fun onCleared() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10889)
        if (patchProxy.isSupported) {
            return
        }

        // A file already on disk counts as finished, so only an unfinished task is cancelled when
        // the model is discarded. The check goes through previewFileData's local file, not through
        // downloadId.
        if (!isDownloaded()) {
            cancel()
        }
    }

    private val downloader: Downloader
        get() {
            val patchProxy = PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                10894
            )
            return if (patchProxy.isSupported) {
                patchProxy.result as Downloader
            } else Downloader.getInstance(ContextSupplier.applicationContext)
        }

    fun isDownloading(): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10891)
        return if (patchProxy.isSupported) {
            patchProxy.result as Boolean
        } else downloader.isDownloading(downloadId)
    }

    /** Whether download() has built a task for this model (its id is no longer -1). */
    fun isDownloadStarted(): Boolean = downloadId != -1

    fun isDownloaded(): Boolean {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10893)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }

        // Completion is judged only by whether MaterialFileHelper yields a local file that exists;
        // the downloader's record of the task is not consulted.
        val localFile = MaterialFileHelper.getLocalFile(previewFileData)
        return localFile != null && localFile.exists()
    }

    fun download() {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 10890)
        if (patchProxy.isSupported) {
            return
        }

        AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> Prepare to download:$previewFileData")

        // A file already on disk ends the call before any task is resumed or created, so
        // downloadId keeps its value.
        if (isDownloaded()) {
            AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> It has been downloaded before.")
            return
        }

        // A null target means no local path could be derived from previewFileData, and nothing is
        // downloaded.
        val target = MaterialFileHelper.getLocalFile(previewFileData)
        if (target == null) {
            AppLogger.error(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> MaterialPreviewInfo is null.")
            return
        } else {
            AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> MaterialPreviewInfo target file:$target")
        }

        val targetParent = target.parentFile
        // A null parent fails both null-safe checks and returns here. An existing parent passes at
        // once, and a missing one passes only if mkdirs succeeds.
        if (targetParent?.exists() != true && targetParent?.mkdirs() != true) {
            AppLogger.error(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> Create parent directory failed.")
            return
        }

        // Resuming reuses the task and listener from an earlier call; a new task is built only
        // when the stored id cannot be resumed, and its id then replaces downloadId.
        if (downloader.canResume(downloadId)) {
            downloader.resume(downloadId)
            AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> Resume download task directly with downloadId:$downloadId")
            return
        }

        val downloadTask = Downloader.with(ContextSupplier.applicationContext)
            .c(previewFileData?.previewURL?.let { url ->
                if (url.startsWith("http")) {
                    url
                } else {
                    "https://$url"
                }
            })
            .a(target.name)
            .d(target.parent)
            .a(3)
            .a(object : DownloadListenerAdapter() {

                // Separate from the view model's field of the same name; the callbacks below
                // consult this one.
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onProgress(info: DownloadInfo) {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(info),
                        this,
                        changeQuickRedirect,
                        false,
                        10883
                    )
                    if (patchProxy.isSupported) {
                        return
                    }

                    super.onProgress(info)
                    AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.onProgress:$info")

                    // State changes only when the reported progress differs from the stored value,
                    // so a second callback at 42 after 42 sends nothing to observers. A change
                    // also sets status to DOWNLOADING and leaves loading as it is.
                    val progress = info.downloadProcess
                    val downloadInfo = downloadState.value
                    if (downloadInfo == null || downloadInfo.getProgress() != progress) {
                        downloadState.value = downloadState.value?.update(
                            progress = progress,
                            status = MaterialDownloadStatus.DOWNLOADING
                        )
                    }
                }

                override fun onStart(info: DownloadInfo) {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(info),
                        this,
                        changeQuickRedirect,
                        false,
                        10888
                    )
                    if (patchProxy.isSupported) {
                        return
                    }

                    super.onStart(info)
                    AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.onStart:$info")

                    // Only this callback sets loading, to true; the later callbacks leave it as it
                    // is.
                    downloadState.value = downloadState.value?.update(
                        progress = info.downloadProcess,
                        status = MaterialDownloadStatus.START,
                        loading = true
                    )

                    // Starts the quality stat for the download scene; the later callbacks report
                    // success with a status string, or failure, for the same scene.
                    QualityStat.start(BusinessScene.Material.Download, null)
                }

                override fun onSuccessed(info: DownloadInfo) {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(info),
                        this,
                        changeQuickRedirect,
                        false,
                        10885
                    )
                    if (patchProxy.isSupported) {
                        return
                    }

                    super.onSuccessed(info)
                    AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.onSuccessed:$info")

                    downloadState.value = downloadState.value?.update(
                        progress = info.downloadProcess,
                        status = MaterialDownloadStatus.SUCCEED
                    )

                    QualityStat.success(BusinessScene.Material.Download, QualityEventBuilder().setStatus("finished"))
                }

                override fun onFailed(info: DownloadInfo, e: BaseException) {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(info, e),
                        this,
                        changeQuickRedirect,
                        false,
                        10887
                    )
                    if (patchProxy.isSupported) {
                        return
                    }

                    super.onFailed(info, e)
                    // Failure and cancel are also written through MaterialDownloadLogger before
                    // the state changes; success and pause are not.
                    reportDownloadResult(false, e)
                    AppLogger.error(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.onFailed:[error=$e, entity=$info]")

                    downloadState.value = downloadState.value?.update(
                        progress = info.downloadProcess,
                        status = MaterialDownloadStatus.FAILED
                    )

                    // The error code, message and the cause's string go in as extras; the message
                    // and cause may be null.
                    QualityStat.fail(
                        BusinessScene.Material.Download,
                        false,
                        QualityEventBuilder().addExtras(
                            mapOf(
                                "error_code" to e.errorCode,
                                "error_message" to e.message,
                                "extra_info" to e.cause?.toString(),
                            )
                        )
                    )
                }

                override fun onCanceled(info: DownloadInfo) {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(info),
                        this,
                        changeQuickRedirect,
                        false,
                        10886
                    )
                    if (patchProxy.isSupported) {
                        return
                    }

                    super.onCanceled(info)
                    // A cancel is logged as a result with no error.
                    reportDownloadResult(true, null)
                    AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.onCanceled:$info")

                    downloadState.value = downloadState.value?.update(
                        progress = info.downloadProcess,
                        status = MaterialDownloadStatus.CANCELED
                    )

                    // The stat counts a cancel as a success with status canceled, not as a
                    // failure.
                    QualityStat.success(BusinessScene.Material.Download, QualityEventBuilder().setStatus("canceled"))
                }

                override fun onPause(info: DownloadInfo) {
                    val patchProxy = PatchProxy.proxy(
                        arrayOf(info),
                        this,
                        changeQuickRedirect,
                        false,
                        10884
                    )
                    if (patchProxy.isSupported) {
                        return
                    }

                    super.onPause(info)
                    AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.onPause:$info")

                    downloadState.value = downloadState.value?.update(
                        progress = info.downloadProcess,
                        status = MaterialDownloadStatus.PAUSED
                    )

                    // A pause is likewise counted as a success, with status paused.
                    QualityStat.success(BusinessScene.Material.Download, QualityEventBuilder().setStatus("paused"))
                }
            })
        AppLogger.debug(LOG_TAG_COURSE_MATERIAL, "MaterialDownloadStatus.download -> Created downloadTask:$downloadTask")
        // Keeps the Int returned by p() as the id later passed to pause, cancel, isDownloading and
        // canResume.
        downloadId = downloadTask.p()
    }

    fun setPreviewFileData(previewFileData: PreviewFileData?) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(previewFileData),
            this,
            changeQuickRedirect,
            false,
            10896
        )
        if (patchProxy.isSupported) {
            return
        }

        // Each call replaces the file and starts from a fresh MaterialDownloadInfo at progress 0,
        // NONE, loading true, so any earlier state object is no longer published.
        this.previewFileData = previewFileData
        this.downloadState.value = MaterialDownloadInfo(
            progress = 0,
            status = MaterialDownloadStatus.NONE,
            loading = true
        )

        // For a file already on disk the state goes through START with loading false, then SUCCEED
        // at 100, matching a finished download without any downloader call. Each setValue reaches
        // active observers before the next update changes the shared object.
        if (isDownloaded()) {
            downloadState.value = downloadState.value?.update(
                progress = null,
                status = MaterialDownloadStatus.START,
                loading = false
            )
            downloadState.value = downloadState.value?.update(
                progress = 100,
                status = MaterialDownloadStatus.SUCCEED,
                loading = null
            )
        }
    }

    /**
     * Passes the cancel flag and string forms of the preview data and error, each null when
     * absent, to MaterialDownloadLogger.
     */
    private fun reportDownloadResult(isCanceled: Boolean, error: BaseException?) {
        val patchProxy = PatchProxy.proxy(
            arrayOf(isCanceled, error),
            this,
            changeQuickRedirect,
            false,
            10895
        )
        if (patchProxy.isSupported) {
            return
        }
        MaterialDownloadLogger.logDownloadResult(
            isCanceled,
            previewFileData?.toString(),
            error?.toString()
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Shared by every AppLogger call in this class.
         */
        private const val LOG_TAG_COURSE_MATERIAL = "log_tag_course_material"
    }
}
