/*
 * List entry for the in-progress downloads row, wrapping a DownloadingLessonGroup. Its view type
 * is the downloading_lesson_item layout ID, and createHolder builds a CourseDownloadViewHolder for
 * it.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadingLessonGroup
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DownloadingLessonItem(
    var group: DownloadingLessonGroup
) : DiffableItem {
    /**
     * The layout resource ID serves as the view type value, so it must differ from the downloaded
     * row's layout for the two rows to get separate holders.
     */
    override fun getViewType(): Int {
        return R.layout.downloading_lesson_item
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createViewHolder(view)
    }

    /**
     * Both diff checks fall back to the DiffableItem defaults unless the proxy supplies a result,
     * and the wrapped group is not compared here.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 18968)
        if (result.isSupported) {
            return result.result as Boolean;
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 18969)
        if (result.isSupported) {
            return result.result as Boolean;
        }
        return super.isContentSame(other)
    }

    /**
     * Returns a CourseDownloadViewHolder rather than a DownloadedLessonViewHolder, so the
     * downloading row uses its own holder type.
     */
    fun createViewHolder(view: View): CourseDownloadViewHolder {
        val result = PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 18970)
        if (result.isSupported) {
            return result.result as CourseDownloadViewHolder;
        }
        return CourseDownloadViewHolder(view)
    }
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
