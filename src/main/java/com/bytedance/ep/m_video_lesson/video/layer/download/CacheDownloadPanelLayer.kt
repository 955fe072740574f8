/*
 * Specialises the lesson download panel for display over the video player. It supplies the layout,
 * finds its host by casting the activity context, fixes night mode on, styles resolution items,
 * builds DownloadPanelSpecialItem holders and sends the cache-all action through j's builder chain
 * to "//cache_manage".
 */
package com.bytedance.ep.m_video_lesson.video.layer.download

import android.content.Context
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder.DownloadPanelItem
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder.DownloadPanelSpecialItem
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget.LessonDownloadPanelView
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget.ResolutionItemStyle
import com.bytedance.ep.m_video_lesson.root.VideoLessonHost
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.router.j

class CacheDownloadPanelLayer(
    private val activityContext: Context,
) : LessonDownloadPanelView(activityContext) {
    override fun getLayoutResId(): Int = VideoLessonResources.LayoutRes.videoDownloadPanel

    /**
     * Null when the context passed in does not implement VideoLessonHost.
     */
    override fun getVideoContextAbility(): VideoLessonHost? = activityContext as? VideoLessonHost

    /**
     * Because isNightMode is fixed to true in this class, enter_from is always "course_play" here.
     */
    override fun onCacheAllRequested() {
        j.a(getContext(), "//cache_manage")
                .a("manage_download_type", 3)
                .a("course_id", courseId)
                .a("enter_from", if (isNightMode()) "course_play" else "course_play_detail_page")
                .a()
    }

    /**
     * The secondary colour fills two slots; the 65dp item height is converted to px.
     */
    override fun getResolutionItemStyle(): ResolutionItemStyle {
        return ResolutionItemStyle(
                VideoLessonResources.ColorId.resolutionPrimary,
                VideoLessonResources.ColorId.resolutionSecondary,
                VideoLessonResources.ColorId.resolutionAccent,
                VideoLessonResources.ColorId.resolutionSecondary,
                VideoLessonResources.ColorId.resolutionSurface,
                height = ResourceUtils.dpToPxInt(65)
        )
    }

    override fun isNightMode(): Boolean = true

    /**
     * Every cell is wrapped as a DownloadPanelSpecialItem.
     */
    override fun createLessonViewHolder(cell: Cell): DownloadPanelItem {
        return DownloadPanelSpecialItem(cell)
    }

}
