/*
 * Keeps a disk cache of courseware interactive data files for a WebView, keyed by the MD5 of each
 * URL's resource path. preload takes a Courseware's first interactive data URL, schedules cleanup
 * of old entries, and starts a download when the file is missing, is a directory, or has no
 * completion flag in SharedPreferences. A successful download sets that flag through setActive.
 * interceptRequest serves a request from the cached file only when the settings switch is on, the
 * file exists and its flag is set; otherwise it returns null and deletes an unflagged file. Both
 * paths report each outcome to CocosPreloadReporter with a numeric code.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.cocos.preload

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.SystemClock
import android.webkit.WebResourceResponse
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.preload.resource.ResourceCallback
import com.edu.classroom.base.preload.resource.scheduler.SyncTaskRunner
import com.edu.classroom.base.preload.resource.scheduler.TaskScheduler
import com.edu.classroom.base.preload.resource.rxtask.CleanupTask
import com.edu.classroom.base.preload.resource.rxtask.DefaultTaskListener
import com.edu.classroom.base.preload.resource.rxtask.DownloadTask2
import com.edu.classroom.base.preload.resource.rxtask.FileTaskListener
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.Md5Utils
import com.edu.classroom.base.utils.ResourcePaths
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteFileDirs
import edu.drariza.page.Courseware
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream

object CoursewareWebCache {
    // Marks which cached files finished downloading (value 1 = usable).
    private val sp: SharedPreferences by lazy {
        getContext().getSharedPreferences("classroom_webview_resource_active", Context.MODE_PRIVATE)
    }

    /**
     * One scheduler, created on first use, receives both the cleanup and the download tasks.
     */
    private val taskManager: TaskScheduler by lazy { SyncTaskRunner() }

    private fun getContext(): Context {
        return ClassroomConfig2.instance.context
    }

    private fun getCacheDir(): File {
        val keynoteDir = KeynoteFileDirs.getKeynoteDir(null)
        // Each cache entry is a file directly under this directory, named by its key.
        return File(keynoteDir, "web_cache")
    }

    // Removes cache entries older than seven days.
    private fun scheduleCacheCleanup() {
        val cacheDir = getCacheDir()
        // For each file the task reports, the flag is cleared so that lookups no longer treat that
        // name as complete.
        taskManager.submit(CleanupTask(cacheDir, maxAge = 604800000L, listener = object : FileTaskListener<Boolean>() {
            override fun onFileReady(file: File) {
                setActive(file.name, false)
            }
        }))
    }

    private fun isCached(key: String): Boolean {
        // A missing key reads as 0, so a file counts as usable only after setActive(name, true)
        // has written 1.
        return sp.getInt(key, 0) == 1
    }

    // File name of the cached resource: the MD5 of its path, or "" when hashing changed nothing.
    private fun computeHash(url: String): String {
        // A URL with no resource path gets no key, and callers reject it.
        val path = ResourcePaths.getResourcePath(url) ?: return ""
        val md5 = Md5Utils.getStringMd5(path)
        return if (md5 == path) "" else md5
    }

    // Drops an unfinished cache entry and deletes its file off the main thread.
    private fun reloadCachedFile(fileName: String) {
        val saveFile = File(getCacheDir(), fileName)
        // If the file is absent, its flag is left as it is too.
        if (!saveFile.exists()) {
            return
        }
        // The flag is cleared before the asynchronous delete, so later lookups reject the entry
        // even while the file still exists or if deletion fails.
        setActive(fileName, false)
        Observable.just(0)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .subscribe({
                // Status 0 means deleted and 1 means deleteRecursively returned false; status 3
                // below marks an exception.
                val deleted = saveFile.deleteRecursively()
                CoursewareLogger.i("EVENT_WEBVIEW_DATA_DELETE", Bundle().apply {
                    putString("file_name", fileName)
                    putInt("status", if (deleted) 0 else 1)
                })
            }, { error ->
                CoursewareLogger.e("EVENT_WEBVIEW_DATA_DELETE", error, Bundle().apply {
                    putString("file_name", fileName)
                    putInt("status", 3)
                })
            })
    }

    fun interceptRequest(url: String): WebResourceResponse? {
        // Comparing with true makes null settings count as switched off; this failure reports code
        // 5.
        if (!(CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.webviewResourcePreload == true)) {
            CocosPreloadReporter.reportDownloadSwitchOff()
            CocosPreloadReporter.reportWebviewInterceptFailure(5, url, "")
            return null
        }
        val key = computeHash(url)
        // No usable hash gives code 1, a missing file code 2, an unflagged file code 3 and an open
        // error code 4.
        if (key == url || key.isEmpty()) {
            CocosPreloadReporter.reportWebviewInterceptFailure(1, url, key)
            return null
        }
        val file = File(getCacheDir(), key)
        if (!file.exists()) {
            CocosPreloadReporter.reportWebviewInterceptFailure(2, url, key)
            return null
        }
        // A file without its flag is an unfinished or unmarked download, so it is removed and the
        // next preload fetches it again.
        if (!isCached(key)) {
            CocosPreloadReporter.reportWebviewInterceptFailure(3, url, key)
            reloadCachedFile(key)
            return null
        }
        // FileInputStream throws FileNotFoundException if the file vanished after the exists
        // check, and that exception lands in the catch as code 4.
        return try {
            CocosPreloadReporter.reportWebviewIntercept(0, url, key)
            WebResourceResponse("text/plain", "", FileInputStream(file))
        } catch (e: Throwable) {
            CocosPreloadReporter.reportWebviewInterceptFailure(4, url, key, e)
            null
        }
    }

    fun preload(courseWare: Courseware, download: ResourceCallback? = null) {
        if (!(CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.webviewResourcePreload == true)) {
            CocosPreloadReporter.reportWebviewInterceptSwitchOff()
            return
        }
        // Only the first URL in the list is considered.
        val url = courseWare.interactive_info?.interactive_data_urls?.firstOrNull()
        if (url.isNullOrEmpty()) {
            CocosPreloadReporter.reportWebviewDownloadFailure("", 1)
            return
        }
        // Cleanup is scheduled on every preload that gets past the switch and URL checks, before
        // the key is validated.
        scheduleCacheCleanup()
        val key = computeHash(url)
        if (key == url || key.isEmpty()) {
            CocosPreloadReporter.reportWebviewDownloadFailure(url, 2)
            return
        }
        val saveFile = File(getCacheDir(), key)
        // Example: a file that exists but has no flag, as after an interrupted download, is
        // downloaded again. A file that exists and is flagged reports code 3 and needs no work.
        if (!saveFile.exists() || saveFile.isDirectory || !isCached(key)) {
            startDownload(url, key, download)
            return
        }
        CocosPreloadReporter.reportWebviewDownloadFailure(url, 3)
    }

    fun setActive(fileName: String, active: Boolean) {
        if (active) {
            // apply() writes asynchronously. Removing the key and storing 0 read the same in
            // isCached.
            sp.edit().putInt(fileName, 1).apply()
        } else {
            sp.edit().remove(fileName).apply()
        }
    }

    private fun startDownload(url: String, fileName: String, download: ResourceCallback?) {
        // elapsedRealtime is monotonic, so the reported duration is unaffected by wall-clock
        // changes.
        val startTime = SystemClock.elapsedRealtime()
        taskManager.submit(DownloadTask2(url, fileName, getCacheDir().absolutePath, object : DefaultTaskListener<File>() {
            override fun onStart() {
                CocosPreloadReporter.reportWebviewDownloadBegin(url)
            }

            override fun onProgress(progress: Int) {
                // Progress goes to the caller's callback with a fixed first argument of 2.
                download?.onProgress(2, progress)
            }

            override fun onSuccess(result: File) {
                val duration = SystemClock.elapsedRealtime() - startTime
                CocosPreloadReporter.reportWebviewDownloadResult(url, 0, duration)
                // The flag is set only after success, so interceptRequest refuses the file while
                // it is still downloading.
                setActive(fileName, true)
            }

            override fun onError(e: Throwable) {
                // If a partial file exists, it is deleted and its flag dropped, so the next
                // preload starts fresh.
                reloadCachedFile(fileName)
                CocosPreloadReporter.reportWebviewDownloadFailure(url, 4, e)
            }
        }))
    }
}
