/*
 * List entry for one downloaded course that wraps a DownloadedLessonGroup. Its view type is the
 * downloaded_lesson_item layout ID, and createHolder builds a DownloadedLessonViewHolder, so the
 * row layout and the holder class stay paired.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadedLessonGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DownloadedLessonItem(
    var group: DownloadedLessonGroup
) : DiffableItem {
    /**
     * The layout resource ID serves as the view type value.
     */
    override fun getViewType(): Int {
        return R.layout.downloaded_lesson_item
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createViewHolder(view)
    }

    /**
     * Both diff checks fall back to the DiffableItem defaults unless the proxy supplies a result,
     * and the wrapped group is not compared here.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 18956)
        if (result.isSupported) {
            return result.result as Boolean;
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 18957)
        if (result.isSupported) {
            return result.result as Boolean;
        }
        return super.isContentSame(other)
    }

    /**
     * Kept separate from createHolder so callers get the concrete DownloadedLessonViewHolder type
     * instead of BaseItemViewHolder.
     */
    fun createViewHolder(view: View): DownloadedLessonViewHolder {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 18954)
        if (result.isSupported) {
            return result.result as DownloadedLessonViewHolder;
        }
        return DownloadedLessonViewHolder(view)
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
