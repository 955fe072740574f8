/*
 * Downloads one file from a URL to savePath/fileName as a ResourceTask, succeeding at once when
 * that file already exists. run creates the save directory if needed, starts a download through
 * the Downloader builder and keeps the returned id, which pause and resume later pass back to the
 * Downloader. The download listener turns start, progress, success and failure callbacks into log
 * lines, listener progress counts and emitter results.
 */
package com.edu.classroom.base.preload.resource.rxtask

import android.content.Context
import android.text.TextUtils
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.PreloadLogger
import com.ss.android.socialbase.downloader.listener.DownloadListenerAdapter
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.model.DownloadInfo
import io.reactivex.SingleEmitter
import java.io.File

class DownloadTask2(
        private val url: String,
        private val fileName: String,
        private val savePath: String,
        listener: TaskListener<File>?
) : ResourceTask<File>(listener) {

    /**
     * Read from ClassroomConfig2 on every access, not cached.
     */
    private val appContext: Context
        get() = ClassroomConfig2.instance.context

    /**
     * Stays -1 until run starts a download; once set, a second run on the same instance fails
     * immediately.
     */
    var downloadId: Int = -1
        private set

    /**
     * Called by ResourceTask.resume before the listener is notified; before run has started a
     * download, the id it passes is -1, and the same holds for onPause.
     */
    override fun onResume() {
        Downloader.getInstance(appContext).c(downloadId)
    }

    override fun onPause() {
        Downloader.getInstance(appContext).a(downloadId)
    }

    companion object {

        /**
         * For savePath "/data/res" and fileName "a.zip" this gives "/data/res/a.zip".
         */
        private fun DownloadTask2.pathOf(): String = "$savePath/$fileName"
    }

    override fun run(emitter: SingleEmitter<File>) {
        if (downloadId >= 0) {
            PreloadLogger.debug("Download task $downloadId is already exists")
            emitter.onError(Exception("Download task $downloadId is already exists"))
            return
        }
        // 先看看文件是否存在，不存在执行下载，存在直接返回
        val targetFile = File(pathOf())
        // Any existing file at this path counts as success, whatever its content.
        if (targetFile.exists()) {
            PreloadLogger.debug("File ${targetFile.absolutePath} is already exists")
            emitter.onSuccess(targetFile)
            return
        }
        val targetDir = File(savePath)
        if (!targetDir.exists()) {
            // 创建目录
            if (!targetDir.mkdirs()) {
                PreloadLogger.error("The dir ${targetDir.absolutePath} not exists")
                emitter.onError(Exception("The dir ${targetDir.absolutePath} not exists"))
                return
            }
        }
        // The id returned by the builder chain is what onPause, onResume and the guard at the top
        // of run rely on.
        downloadId = Downloader.with(appContext)
                .a(fileName)
                .c(url)
                .d(savePath)
                .b(
                        object : DownloadListenerAdapter() {
                            // Counts callbacks, not bytes: the listener sees 1, 2, 3 and so on,
                            // one for each onProgress from the downloader.
                            var progress: Int = 0
                            override fun onProgress(info: DownloadInfo?) {
                                progress++
                                listener?.onProgress(progress)
                            }

                            override fun onStart(info: DownloadInfo?) {
                                PreloadLogger.debug("File ${pathOf()} start download")
                            }

                            override fun onSuccessed(info: DownloadInfo?) {
                                PreloadLogger.debug("File ${pathOf()} download success")
                                // 完成下载逻辑，回调给上层处理
                                if (!TextUtils.isEmpty(info?.savePath)) {
                                    // The result path comes from the save path and name in
                                    // DownloadInfo, not from pathOf, so it follows what the
                                    // downloader reports.
                                    val file = File(info?.savePath + "/" + info?.name)
                                    if (file.exists()) {
                                        emitter.onSuccess(file)
                                    } else {
                                        // ERROR_CODE_EMPTY_DIR (-2) here means the reported file
                                        // is missing, while ERROR_CODE_EMPTY_PATH (-3) below means
                                        // no save path was reported.
                                        emitter.onError(DownloadTaskException(DownloadTaskException.ERROR_CODE_EMPTY_DIR, "Exception, file is empty after download"))
                                    }
                                } else {
                                    emitter.onError(DownloadTaskException(DownloadTaskException.ERROR_CODE_EMPTY_PATH, "Exception, entity.savePath is empty"))
                                }
                            }

                            override fun onFailed(info: DownloadInfo?, e: BaseException?) {
                                PreloadLogger.error("File ${pathOf()} download fialed")
                                // With a null exception, both the code and the code in the message
                                // fall back to ERROR_CODE_UNKNOWN, -1.
                                emitter.onError(DownloadTaskException(e?.errorCode ?: DownloadTaskException.ERROR_CODE_UNKNOWN, "errorCode = ${e?.errorCode ?: DownloadTaskException.ERROR_CODE_UNKNOWN} File ${pathOf()} download failed with sdk Exception ${e?.message}"))
                                e?.printStackTrace()
                            }

                        }
                ).p()
    }
}
