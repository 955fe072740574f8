/*
 * Recursively deletes a file or a directory tree given by path. With isDeleteSelf false, only the
 * directory's contents are removed.
 */
package com.edu.classroom.base.utils

import java.io.File

/**
 * 递归删除文件或文件夹
 *
 * @param filePath     要删除的根目录
 * @param isDeleteSelf 若是目录是否删除自己带本身
 */
fun deleteFile(filePath: String?, isDeleteSelf: Boolean) {
    if (filePath.isNullOrEmpty()) return
    try {
        val file = File(filePath)
        if (file.isDirectory) {
            // Children are always deleted with isDeleteSelf true, so the whole subtree goes.
            file.listFiles().forEach {
                deleteFile(it.absolutePath, true)
            }
        }
        if (!isDeleteSelf) return
        if (file.isDirectory) {
            // A directory is removed only after all its children went; if one failed to delete,
            // the directory stays.
            if (file.listFiles().isEmpty()) {
                file.delete()
            }
        } else {
            file.delete()
        }
    } catch (e: Exception) {
        // Any exception, including a failed listing, is printed and ends this level of the walk.
        e.printStackTrace()
    }
}
