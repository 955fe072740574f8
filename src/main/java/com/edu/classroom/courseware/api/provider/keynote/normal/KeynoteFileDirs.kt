/*
 * Resolves directories under the keynote folder of the files directory that
 * StorageUtils.resolveFilesDir returns. getKeynoteDir creates its directory by default,
 * getCoursewarePbDir only builds the path, and getImagesDir computes its path once and then serves
 * it from pathCache.
 */
package com.edu.classroom.courseware.api.provider.keynote.normal

import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.utils.StorageUtils
import java.io.File

object KeynoteFileDirs {

    /**
     * Maps a sub-path to its absolute path; only getImagesDir fills it, so its later calls skip
     * building the File.
     */
    private val pathCache = HashMap<String, String>()

    fun ensureDir(dirFile: File) {
        if (!dirFile.exists()) {
            dirFile.mkdirs()
        }
    }

    /**
     * A null or empty subDirName gives the keynote root itself; pass isEnsureDir = false to get
     * the path without creating anything.
     */
    fun getKeynoteDir(subDirName: String?, isEnsureDir: Boolean = true): File {
        val targetDirName = if (subDirName.isNullOrEmpty()){
            "/keynote/"
        }else{
            "/keynote/$subDirName"
        }
        val dirFile = File(
            StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true),
            targetDirName
        )
        if (isEnsureDir && !dirFile.exists()) {
            dirFile.mkdirs()
        }
        return dirFile

    }

    fun getCoursewarePbDir(): File {
        val pbDir = File(
            StorageUtils.resolveFilesDir(ClassroomConfig2.instance.context, true),
            "/keynote/courseware_pb/"
        )
        return pbDir
    }

    /**
     * The images directory is not created here, only its path is resolved and cached.
     */
    fun getImagesDir(): String? {
        val subDir = "/keynote/images/"
        var cacheDir = pathCache[subDir]
        if (cacheDir.isNullOrEmpty()) {
            val dirFile = File(
                StorageUtils.resolveFilesDir(
                    ClassroomConfig2.instance.context, true
                ), subDir
            )

            cacheDir = dirFile.absolutePath
            pathCache[subDir] = cacheDir
        }
        return cacheDir
    }
}
