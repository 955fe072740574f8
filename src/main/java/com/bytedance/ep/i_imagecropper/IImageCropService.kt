/*
 * Service interface for cropping an image from an input Uri into an output Uri, taking a callback.
 */
package com.bytedance.ep.i_imagecropper

import android.content.Context
import android.net.Uri

import com.bytedance.news.common.service.manager.IService

interface IImageCropService : IService {
    fun cropImage(context: Context, inputUri: Uri, callback: ImageCropCallback, outputUri:Uri)
}
