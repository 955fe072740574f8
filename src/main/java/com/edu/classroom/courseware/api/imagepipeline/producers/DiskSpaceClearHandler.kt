/*
 * Frees disk space when the network fetcher reports certain NetFetcherException codes and a core
 * setting enables clearing. handleError picks out those codes and logs some context. It then runs
 * logAndClearCache on the caller's thread. That method deletes the keynote_cache and courseware_pb
 * folders and the entries of the keynote folder under the app's files dir, logging free space
 * before and after. The isCleaning flag lets only one clean run at a time; callers that arrive
 * during a clean return without waiting.
 */
package com.edu.classroom.courseware.api.imagepipeline.producers

import android.Manifest
import android.os.Bundle
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.PermissionChecker
import com.edu.classroom.base.settings.CoreSettingsManager
import com.edu.classroom.base.utils.FileUtils2
import com.edu.classroom.base.utils.StorageUtils
import com.edu.classroom.courseware.api.imagepipeline.common.StorageSpaceHelper
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.provider.CoursewareLogger
import java.io.File

object DiskSpaceClearHandler {

    /**
     * Volatile so that the unsynchronized reads in the log lines, and the reset after cleaning,
     * are seen across threads.
     */
    @Volatile
    private var isCleaning = false

    /**
     * Returns -1 when the files dir or its free space cannot be read, so the logs show -1 rather
     * than the error.
     */
    private fun getAvailableSpaceBytes(): Long {
        return try {
            val path = StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true)
            StorageSpaceHelper.getAvailableSpace(path.absolutePath)
        } catch (e: Throwable) {
            -1L
        }
    }

    private fun logAndClearCache() {
        // The check-and-set runs under the object lock so two concurrent errors cannot both start
        // a clean; the second caller returns at once.
        synchronized(this) {
            if (isCleaning) return
            isCleaning = true
        }
        CoursewareLogger.i("DiskSpaceClearHandler beforeClean availableSpaceBytes = ${getAvailableSpaceBytes()}")

        clearInvalidCache()
        clearNewVersionCache()

        CoursewareLogger.i("DiskSpaceClearHandler afterClean availableSpaceBytes = ${getAvailableSpaceBytes()}")
        // Reached even when a clear step fails, because both clear methods and the space query
        // catch every Throwable themselves.
        isCleaning = false
    }

    // 清理keynote_cache、courseware_pb文件夹
    private fun clearInvalidCache() {
        // One try covers both folders, so an exception on the first skips deleting the second.
        try {
            val keynoteQuizDir = File(
                StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true),
                "/keynote_cache/"
            )
            if (keynoteQuizDir.exists() && keynoteQuizDir.isDirectory) {
                CoursewareLogger.i("DiskSpaceClearHandler clearInvalidCache keynoteQuizDir.absolutePath = ${keynoteQuizDir.absolutePath}")
                FileUtils2.deleteFile(keynoteQuizDir.absolutePath, true)
            }
            val coursewarePbDir = File(
                StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true),
                "/courseware_pb/"
            )
            if (coursewarePbDir.exists() && coursewarePbDir.isDirectory) {
                CoursewareLogger.i("DiskSpaceClearHandler clearInvalidCache coursewarePbDir.absolutePath = ${coursewarePbDir.absolutePath}")
                FileUtils2.deleteFile(coursewarePbDir.absolutePath, true)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            CoursewareLogger.e("DiskSpaceClearHandler clearInvalidCache error", e)
        }
    }

    // 清理/keynote/目录下的文件
    private fun clearNewVersionCache() {
        try {
            val keynoteDir = File(
                StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true),
                "/keynote/"
            )
            if (keynoteDir.exists() && keynoteDir.isDirectory) {
                // listFiles returns null for an unreadable directory, and then nothing is deleted.
                keynoteDir.listFiles()?.forEach { coursewareFile ->
                    if (coursewareFile.exists()) {
                        // Takes the last path segment as the entry name; for example
                        // ".../keynote/images" gives "images".
                        val deletePath = coursewareFile.absolutePath.substring(
                            coursewareFile.absolutePath.lastIndexOf('/') + 1
                        )
                        // Entries named images or courseware_pb get false as deleteFile's second
                        // argument; every other entry gets true.
                        val deleteSubDirectory = !(deletePath == "images" || deletePath == "courseware_pb")
                        CoursewareLogger.i("DiskSpaceClearHandler clearNewVersionCache coursewareFile.absolutePath = ${coursewareFile.absolutePath}")
                        FileUtils2.deleteFile(coursewareFile.absolutePath, deleteSubDirectory)
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            CoursewareLogger.e("DiskSpaceClearHandler clearNewVersionCache clear", e)
        }
    }

    fun handleError(context: ProducerContext, error: Throwable?) {
        // Any error that is not a NetFetcherException, including null, is ignored.
        val exception = if (error is NetFetcherException) error else return
        if (!CoreSettingsManager.getClassroomCoreSettings().coursewareSettings().isDiskSpaceClearEnabled()) return
        // Codes other than the two below leave the disk untouched.
        when (exception.errorCode) {
            // error_insufficient_space
            10003 -> {
                CoursewareLogger.i(
                    "DiskSpaceClearHandler error_insufficient_space isCleaning = $isCleaning"
                )
                logAndClearCache()
            }

            // error_save_path_create_failed
            10020 -> {
                // Unlike the other code, this one also logs write permission and free space next
                // to the cleaning flag before clearing.
                CoursewareLogger.i(
                    "DiskSpaceClearHandler error_save_path_create_failed", Bundle().apply {
                        putString("isCleaning", isCleaning.toString())
                        putString("hasWritePermission", PermissionChecker.instance.hasPermission(
                            ClassroomConfig2.instance.context, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ).toString())
                        putString("availableSpaceBytes", getAvailableSpaceBytes().toString())
                    }
                )
                logAndClearCache()
            }
        }
    }
}
