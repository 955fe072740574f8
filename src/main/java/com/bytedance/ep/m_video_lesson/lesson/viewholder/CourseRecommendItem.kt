/*
 * A list item carrying a section title. It is shown with the titleItem layout and bound by
 * TitleViewHolder, which writes title into that layout's title view. As in the other items, each
 * override defers to PatchProxy.proxy first and returns its result when isSupported is set.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

class CourseRecommendItem(
        val title: String
) : DiffableItem {
    /**
     * The layout id doubles as the view type, so every instance shares one type, and createHolder
     * always pairs it with a TitleViewHolder.
     */
    override fun getViewType(): Int = VideoLessonResources.LayoutRes.titleItem

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(view), this, redirect, false, 19995)
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<out DiffableItem>
        }
        return TitleViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, redirect, false, 19996)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, redirect, false, 19997)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    companion object {
        /**
         * Starts as null and is passed as the redirect to each proxy call in this class.
         */
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
