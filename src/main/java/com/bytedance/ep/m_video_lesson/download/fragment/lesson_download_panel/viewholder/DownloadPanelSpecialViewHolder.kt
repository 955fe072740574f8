/*
 * Binds like the base holder, then recolors the title with the current-title color when the
 * listener marks the cell current, else the special-title color. This runs even when the base bind
 * stops early.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder

import android.view.View
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.ResourceUtils

class DownloadPanelSpecialViewHolder(
    containerView: View
) : DownloadPanelViewHolder<DownloadPanelSpecialItem>(containerView) {

    override fun bind(item: DownloadPanelSpecialItem) {
        super.bind(item)

        if (getListener()?.isCurrentLesson(item.cell) == true) {
            titleView.setTextColor(ResourceUtils.getColor(VideoLessonResources.ColorId.currentTitle))
        } else {
            titleView.setTextColor(ResourceUtils.getColor(VideoLessonResources.ColorId.specialTitle))
        }
    }
}
