/*
 * Wraps one LessonDownloadInfo as a diffable list row drawn with the item_downloading_lesson
 * layout. createHolder delegates to createViewHolder, which returns the concrete LessonViewHolder
 * type. lessonInfo is a var, so it can be replaced after construction.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo

class DownloadingLessonItem(lessonDownloadInfo: LessonDownloadInfo):DiffableItem{
    var lessonInfo: LessonDownloadInfo = lessonDownloadInfo

    override fun getViewType(): Int {
        return VideoLessonResources.LayoutRes.item_downloading_lesson
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        return createViewHolder(view)
    }

    fun createViewHolder(view: View): LessonViewHolder {
        return LessonViewHolder(view)
    }
}
