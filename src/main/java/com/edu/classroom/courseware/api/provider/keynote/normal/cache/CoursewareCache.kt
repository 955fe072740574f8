/*
 * Keeps decoded courseware objects in two levels: a memory map of soft references keyed by
 * courseware id, and one encoded file per id in the keynote pb directory. saveCoursewares fills
 * the memory map at once, then writes the files on the IO dispatcher without waiting for them.
 * loadCourseware returns a Single that tries memory first, then decodes the file, and fails when
 * neither has the id. A separate current courseware is held for readers such as the preload
 * manager.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal.cache

import android.os.Bundle
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteFileDirs
import edu.drariza.page.Courseware
import io.github.mthli.rxcoroutineschedulers.asScheduler
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.io.File
import java.io.FileInputStream
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers

/**
 * 课件缓存
 */
object CoursewareCache {

    /**
     * Only setCurrentCourseware and clearCurrentCourseware can change this, because the setter is
     * private.
     */
    var currentCourseware: Courseware? = null
        private set
    // 内存缓存
    private val memoryCache = ConcurrentHashMap<String, SoftReference<Courseware>>()

    // 缓存开关
    private val cacheEnabled =
        CoreSettingsManager.getClassroomCoreSettings().coursewareSettings()?.enableCoursewarePbCache ?: true

    fun setCurrentCourseware(courseware: Courseware?) {
        this.currentCourseware = courseware
    }

    fun clearCurrentCourseware() {
        this.currentCourseware = null
    }

    /**
     * The flag is read once, when the object is first initialized, and is true when the settings
     * have no courseware section. Later changes to the settings are not seen.
     */
    fun isCacheEnabled() = cacheEnabled

    /**
     * Logs the source with key cache_type, as one of the values memory, disk or null.
     */
    private fun logCacheSource(source: String) {
        CoursewareLogger.i(
            "CourseWareCache#loadCachedCourseware",
            Bundle().apply { putString("cache_type", source) }
        )
    }

    /**
     * 加载缓存课件
     */
    fun loadCourseware(coursewareId: String): Single<Courseware> {
        // No scheduler is applied here, so the memory and disk lookup runs on the subscriber's
        // thread. It runs again for each subscription.
        return Single.create { emitter ->
            loadCoursewareFromCache(coursewareId, emitter)
        }
    }

    /**
     * 保存课件列表
     */
    fun saveCoursewares(courseWares: List<Courseware>?) {
        // A null list is ignored, with nothing logged or written.
        if (courseWares == null) return
        CoursewareLogger.d("CourseWareCache#saveCachedCourseware,course size:${courseWares.size}")
        courseWares.forEach {
            // A later save with the same id replaces the earlier entry. The garbage collector may
            // clear a soft reference under memory pressure, and a later load then falls back to
            // the file.
            memoryCache[it.courseware_id] = SoftReference(it)
        }
        // Memory is updated before this write starts, so a load right after a save is served from
        // memory. The result is dropped and the Disposable is not kept, so the write cannot be
        // cancelled.
        Single.create<Int> { emitter -> writeCoursewareFiles(courseWares, emitter) }
            .subscribeOn(Dispatchers.IO.asScheduler())
            .subscribe()
    }

    // -------- private

    private fun loadCoursewareFromCache(coursewareId: String, wrapEmitter: SingleEmitter<Courseware>) {
        // 从内存中加载
        val coursewareFromMemory = memoryCache[coursewareId]?.get()
        // get() is null both when the id is absent and when the object has been collected.
        if (coursewareFromMemory != null) {
            logCacheSource("memory")
            wrapEmitter.onSuccess(coursewareFromMemory)
            return
        }

        // 从磁盘中加载
        val coursewarePbDir = KeynoteFileDirs.getCoursewarePbDir()
        // The file name is the raw courseware id, the same name that writeCoursewareFiles uses.
        val file = File(coursewarePbDir, coursewareId)
        if (file.exists()) {
            val stream = FileInputStream(file)
            try {
                // Reads the whole file into memory and decodes it with the generated protobuf
                // adapter. A truncated or corrupt file throws here and reaches the subscriber
                // through onError.
                val pb = Courseware.ADAPTER.decode(stream.readBytes())
                logCacheSource("disk")
                wrapEmitter.onSuccess(pb)
            } catch (e: Exception) {
                logCacheSource("null")
                wrapEmitter.onError(e)
            } finally {
                // A failure while closing is swallowed, so it cannot replace the result already
                // emitted.
                try {
                    stream.close()
                } catch (e: Exception) {
                }
            }
        } else {
            logCacheSource("null")
            // A missing file is reported as an error, not as an empty success.
            wrapEmitter.onError(Exception("No Cached Courseware file"))
        }
    }

    @Suppress("EXPERIMENTAL_IS_NOT_ENABLED")
    private fun writeCoursewareFiles(courseWares: List<Courseware>, emitter: SingleEmitter<Int>) {
        val coursewarePbDir = KeynoteFileDirs.getCoursewarePbDir()
        // Creates the directory if it is missing, before any file is written.
        KeynoteFileDirs.ensureDir(coursewarePbDir)
        var total = 0
        var errorCount = 0
        courseWares.forEach { courseware ->
            try {
                val file = File(coursewarePbDir, courseware.courseware_id)
                // Any existing file for the id is removed, so the file holds only the new
                // encoding.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                file.writeBytes(courseware.encode())
            } catch (e: Exception) {
                CoursewareLogger.d("CourseWareCache#saveCachedCourseware error, coursewareId:" + courseware.courseware_id + " save failed")
                // A failure is logged and counted, and the loop goes on with the remaining
                // coursewares.
                errorCount++
            }
            // Counts every attempt, failures included. For example, 3 coursewares with 1 failure
            // give total 3 and errorCount 1, and 3 is emitted.
            total++
        }
        CoursewareLogger.i("CourseWareCache#saveCachedCourseware result," + "totalCount:$total errorCount:$errorCount")
        emitter.onSuccess(total)
    }

}
