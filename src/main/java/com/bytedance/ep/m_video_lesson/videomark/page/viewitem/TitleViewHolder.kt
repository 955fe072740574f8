/*
 * Binds a TitleItem by writing its title into the row's title view, looking that view up again on
 * each bind.
 */
package com.bytedance.ep.m_video_lesson.videomark.page.viewitem

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources

class TitleViewHolder(
    override val containerView: View
) : BaseItemViewHolder<TitleItem>(containerView) {
    override fun bind(item: TitleItem) {
        super.bind(item)

        itemView.findViewById<TextView>(VideoLessonResources.IdRes.tv_title).text = item.title
    }
}
