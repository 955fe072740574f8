/*
 * Maps preview file data to its expected place on disk and picks an icon by file type. The local
 * file is the StoragePaths directory joined with objToken as a folder, plus the name from
 * PreviewFileUtils, so entries that share an objToken share a folder.
 */
package com.bytedance.ep.m_course_material.util

import android.widget.ImageView
import com.bytedance.ep.m_course_material.R
import com.bytedance.ep.m_course_material.storage.StoragePaths
import com.bytedance.ep.rpc_idl.assist.PreviewFileUtils
import com.bytedance.ep.rpc_idl.model.em.cloudplat.space.PreviewFileData
import java.io.File

object MaterialFileHelper {

    /**
     * Returns false for null data as well as for a file that does not exist.
     */
    fun hasLocalFile(previewFileData: PreviewFileData?): Boolean {
        return getLocalFile(previewFileData)?.exists() ?: false
    }

    fun getLocalFile(previewFileData: PreviewFileData?): File? {
        if (previewFileData == null) {
            return null
        }
        val folder =
            StoragePaths.instance.getDirectory() + File.separator + previewFileData.objToken
        return File(
            folder,
            PreviewFileUtils.getFileName(previewFileData)
        )
    }

    fun setIconByType(icon: ImageView, fileType: Int) {
        icon.setImageResource(
            when (fileType) {
                // Any type not listed falls back to the default icon.
                201 -> R.drawable.icon_type_201
                202 -> R.drawable.icon_type_202
                203 -> R.drawable.icon_type_203
                204 -> R.drawable.icon_type_204
                2 -> R.drawable.icon_type_2
                else -> R.drawable.icon_default
            }
        )
    }

}
