/*
 * Lets a page report which PageType it belongs to.
 */
package com.bytedance.ep.m_video_lesson.category.listing

import com.bytedance.ep.m_video_lesson.category.model.PageType

/**
 * 用于标记页面来源。
 */
interface PageOwner {
    fun belongTo(): PageType
}
