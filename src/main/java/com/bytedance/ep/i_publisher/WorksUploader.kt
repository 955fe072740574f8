/*
 * Uploader handle that takes a media list and starts uploading with a FragmentManager and request
 * code.
 */
package com.bytedance.ep.i_publisher

import androidx.fragment.app.FragmentManager

import com.bytedance.ep.i_publisher.model.WorksMediaModel

interface WorksUploader {
    fun setWorksMediaList(worksMediaList: List<WorksMediaModel>)

    fun beginUploadWorks(fragmentManager: FragmentManager, requestCode: Int)
}
