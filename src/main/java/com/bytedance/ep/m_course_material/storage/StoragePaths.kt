package com.bytedance.ep.m_course_material.storage

import com.bytedance.ep.utils.ContextSupplier
import java.io.File

/**
 * Where downloaded course materials are kept: a course_material folder in the app's files
 * directory (one sub-folder per material, see MaterialFileHelper).
 */
class StoragePaths private constructor() {

    fun getDirectory(): String {
        val dir = File(ContextSupplier.applicationContext.filesDir, "course_material")
        dir.mkdirs()
        return dir.absolutePath
    }

    companion object {
        val instance: StoragePaths by lazy { StoragePaths() }
    }
}
