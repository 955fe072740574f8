/*
 * Wraps one emoji image URL, possibly null, as an ImageItem for FrescoHelper.
 */
package com.bytedance.ep.m_classroom.emoji.view

import com.bytedance.ep.image.ImageItem
import java.io.Serializable

class EmojiImageUrlModel(private val url: String?) : ImageItem, Serializable {
    override fun getUrl() = url
}
