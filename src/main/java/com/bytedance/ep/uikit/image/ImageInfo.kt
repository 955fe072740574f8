package com.bytedance.ep.uikit.image

import com.bytedance.ep.image.ImageItem
import com.bytedance.ep.image.ImageSource

/**
 * An image to show: its declared size, whether it is a GIF, and its URLs in order of preference
 * (these are also its items as an image source).
 */
interface ImageInfo : ImageSource {
    fun getWidth(): Int

    fun getHeight(): Int

    fun isGif(): Boolean

    fun getImageUrlList(): List<ImageItem>

    override fun getImageItems(): List<ImageItem> = getImageUrlList()
}
