/*
 * Derives a display file name and an image check from a PreviewFileData's name, extension and
 * numeric object type.
 */
package com.bytedance.ep.rpc_idl.assist

import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData

object PreviewFileUtils {

    @JvmStatic
    fun getFileName(data: PreviewFileData): String {
        // Joins the object name and extension with a dot, even when the name already ends with
        // that extension.
        return data.objectName + "." + data.fileExt
    }

    // files with an svg extension never qualify; otherwise only object types 201 to 204 do
    @JvmStatic
    fun isSvgImage(data: PreviewFileData): Boolean {
        // The match is a case-sensitive endsWith, so an upper-case extension does not take this
        // branch.
        return if (data.fileExt?.endsWith("svg") == true) {
            false
        } else when (data.objectType) {
            201 -> {
                true
            }
            202 -> {
                true
            }
            203 -> {
                true
            }
            204 -> {
                true
            }

            else -> false
        }
    }
}
