/*
 * Adapts an ImageUrlModel to ImageUrlInfo for ImageBinder, returning an empty string when the
 * model's url is null.
 */
package com.bytedance.ep.m_gallery.video

import com.bytedance.ep.basemodel.ImageUrlModel
import com.ss.android.image.ImageUrlInfo

internal class ImageUrlProvider(private val model: ImageUrlModel) : ImageUrlInfo {

    override fun getImageUrl(): String {
        return model.url ?: ""
    }

}
