/*
 * Binds a special title header: background image, tab title, an optional course-count line and a
 * divider, and makes the whole row clickable. A click opens the special issue goods list through a
 * SpecialIssueNavigator found as a dependency, then logs an explore-more click with the tab title
 * and id.
 */
package com.bytedance.ep.m_video_lesson.recommend.goodscard

import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.logger.ExploreLogger
import com.bytedance.ep.m_video_lesson.model.SpecialTitleItem
import com.bytedance.ep.m_video_lesson.recommend.specialIssue.SpecialIssueNavigator
import com.bytedance.ep.utils.isNotEmpty
import com.facebook.drawee.view.SimpleDraweeView

class SpecialTitleHolder(override val containerView: View) :
    BaseItemViewHolder<SpecialTitleModel>(containerView) {
    private var titleItem: SpecialTitleItem? = null

    override fun bind(item: SpecialTitleModel) {
        this.titleItem = item.titleItem

        // Takes the last URL in the image's list; with no image or an empty list the view gets
        // null.
        containerView.findViewById<SimpleDraweeView>(R.id.special_title_bg)
            .setImageURI(item.titleItem.bgImage?.urlList?.lastOrNull()?.url)
        containerView.findViewById<TextView>(R.id.special_title_name).text = item.titleItem.tabTitle
        containerView.findViewById<View>(R.id.divider)
            .isVisible = (item.titleItem.titlePos != 0)
        // The count line is hidden when hasMoreText is empty, yet its text is still set; "12"
        // would show "12个课程".
        val hasCourseCount = item.titleItem.hasMoreText.isNotEmpty()
        containerView.findViewById<TextView>(R.id.special_title_more).apply {
            isGone = !hasCourseCount
            text = "${item.titleItem.hasMoreText}个课程"
        }

        containerView.setOnClickListener {
            onItemClick(item, it)
        }
    }

    private fun onItemClick(item: SpecialTitleModel, v: View) {
        // With no navigator registered the page does not open, but the click is still logged.
        findDependency(SpecialIssueNavigator::class.java)?.openSpecialIssueGoodsListPage(item.titleItem)
        ExploreLogger
            .sendExploreMoreClick(
                mapOf(
                    "first_tab" to "course_play_detail_page",
                    "second_tab" to "match_course",
                    "match_tab" to item.titleItem.tabTitle,
                    "match_tab_id" to item.titleItem.tabId.toString()
                )
            )
    }

}
