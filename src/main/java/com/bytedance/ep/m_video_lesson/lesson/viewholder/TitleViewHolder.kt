/*
 * A view holder that runs the base bind and then fills the title TextView of its container with
 * the bound CourseRecommendItem's title.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TitleViewHolder(
        override val containerView: View
) : BaseItemViewHolder<CourseRecommendItem>(containerView) {

    override fun bind(item: CourseRecommendItem) {
        // If a patch handles bind, neither the base bind nor the text update runs.
        if (PatchProxy.proxy(arrayOf(item), this, redirect, false, 19994).isSupported) {
            return
        }
        super.bind(item)
        containerView.findViewById<TextView>(VideoLessonResources.IdRes.title).text = item.title
    }

    companion object {
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }
}
