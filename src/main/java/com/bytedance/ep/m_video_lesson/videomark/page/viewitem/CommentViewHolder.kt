/*
 * Fills one comment-mark row from a CommentItem and forwards its taps to the page listener. Each
 * bind looks its views up again and writes the thumbnail, text, offset and creation time. It then
 * replaces both click listeners, so a recycled row never keeps handlers for an earlier item. A
 * null comment still binds, showing the empty placeholder and zero times.
 */
package com.bytedance.ep.m_video_lesson.videomark.page.viewitem

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.videomark.page.LessonMarkActionListener
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.CenteredImageSpan
import com.bytedance.ep.utils.DateTimeUtils
import com.facebook.drawee.view.SimpleDraweeView

class CommentViewHolder(
    override val containerView: View
) : BaseItemViewHolder<CommentItem>(containerView) {
    override fun bind(item: CommentItem) {
        super.bind(item)

        val comment = item.comment

        itemView.findViewById<SimpleDraweeView>(VideoLessonResources.IdRes.iv_thumb).setImageURI(comment?.bigThumbUrl)
        // A missing comment or offset counts as 0, and the value is scaled by 1000 before
        // formatting, so an offset of 75 becomes 75000.
        val offsetTime = (comment?.offsetTime ?: 0) * 1000

        val content = comment?.content
        // Null and empty content both take this branch: a 16dp icon span on a single space,
        // followed by fixed placeholder text in the empty-text color.
        if (content.isNullOrEmpty()) {
            itemView.findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_title).text = SpannableStringBuilder()
                    .append(
                            " ", CenteredImageSpan(
                            context2,
                            VideoLessonResources.DrawableRes.ic_empty_content,
                            ResourceUtils.dpToPxInt(16),
                            ResourceUtils.dpToPxInt(16),
                            false,
                            0,
                            ResourceUtils.dpToPxInt(4)
                    )
                            , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    .append("暂未输入想法")
            itemView.findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_title).setTextColor(ResourceUtils.getColor(VideoLessonResources.ColorId.empty_text_color))
        } else {
            itemView.findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_title).text = content
            itemView.findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_title).setTextColor(ResourceUtils.getColor(VideoLessonResources.ColorId.content_text_color))
        }

        itemView.findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_offset_time).text =
                DateTimeUtils.formatDuration(offsetTime.toInt())

        // Scaled by 1000 the same way as the offset; a null comment or creation time passes 0 to
        // the date formatter.
        val createTime = (comment?.createTime ?: 0) * 1000
        itemView.findViewById<AppCompatTextView>(VideoLessonResources.IdRes.tv_desc).text =
                "标记于 ${DateTimeUtils.formatYearMonthDay(createTime)}"

        // The listener may be absent, and then both the delete tap and the row tap do nothing.
        val page = findDependency(LessonMarkActionListener::class.java)
        itemView.findViewById<ImageView>(VideoLessonResources.IdRes.iv_delete).setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so it reflects any
            // moves since the row was bound.
            page?.onDeleteClick(item, adapterPosition)
        }
        itemView.setOnClickListener {
            page?.onItemClick(item)
        }
    }
}
