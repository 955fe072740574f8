/*
 * Binds one downloaded-course row and routes its clicks. bind restores the swipe offset and
 * selection icon, loads the cover and title, and then greys the row out when the download has
 * expired, recording this in isValid. Row clicks, delete taps and visibility logging go through a
 * CourseDownloadListener that is looked up on demand, and they read isValid, so they reflect the
 * latest bind.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadedLessonGroup
import com.bytedance.ep.m_video_lesson.download.manager.LessonDownloadManager
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.logger.CourseOrLessonStatus
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.uikit.base.dpToPxInt
import com.bytedance.ep.uikit.base.getColor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class DownloadedLessonViewHolder(
        override val containerView: View
) :
        VisibleItemViewHolder<DownloadedLessonItem>(containerView), View.OnClickListener {

    /**
     * Set by bind from the expiry check. It is passed to onItemClicked and turned into the valid
     * or invalid status text for tracking.
     */
    var isValid: Boolean = true
    /**
     * Resolved through findDependency on every read and never cached. When it is null, row clicks
     * do nothing and the select icon stays hidden.
     */
    private val listener: CourseDownloadListener?
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18966)
            if (result.isSupported) {
                return result.result as CourseDownloadListener?;
            }
            return findDependency(CourseDownloadListener::class.java)
        }

    override fun bind(item: DownloadedLessonItem) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 18959).isSupported) {
            return;
        }
        super.bind(item)
        // viewItem feeds slideToDelete. It is assigned before the delete handler is attached, so
        // the lateinit read there happens after it is set.
        viewItem = item
        val group = item.group
        // onClick reads the group back from this tag and ignores the click if the tag holds
        // anything else.
        containerView.tag = group
        containerView.setOnClickListener(this)
        containerView.findViewById<TextView>(R.id.delete_button).setOnClickListener {
            onDeleteClicked()
        }
        updateSelection(group)
        // Holders are recycled, so the offset is set on every bind: 0 for a closed row and a 70dp
        // horizontal scroll for a swiped one.
        if (!group.isSwipe) {
            itemView.scrollTo(0, 0)
        } else {
            itemView.scrollTo(dpToPxInt(70), 0)
        }
        val cover = containerView.findViewById<SimpleDraweeView>(R.id.cover_image)
        // The cover comes from the course's downloader as a local file path, not from the group's
        // own download info.
        val loader = LessonDownloadManager.getDownloaderByCourse(group.courseId)
        cover.setImageURI("file://" + loader?.courseDownloadInfo?.cover)
        containerView.findViewById<TextView>(R.id.title_text).text = group.courseDownloadInfo?.title

        val info = group.courseDownloadInfo
        // With null download info, neither branch runs, so text colour, visibility, alpha and
        // isValid keep whatever the previous bind left.
        if (info != null) {
            // Expired downloads are greyed out and marked as invalid
            if (info.expireTime < System.currentTimeMillis()) {
                containerView.findViewById<TextView>(R.id.title_text).setTextColor(getColor(R.color.title_invalid_color))
                containerView.findViewById<TextView>(R.id.lesson_count_text).visibility = View.INVISIBLE
                containerView.findViewById<TextView>(R.id.size_text).visibility = View.INVISIBLE
                containerView.findViewById<SimpleDraweeView>(R.id.cover_image).alpha = 0.6f
                containerView.findViewById<TextView>(R.id.invalid_label).visibility = View.VISIBLE
                containerView.findViewById<ImageView>(R.id.invalid_icon).visibility = View.VISIBLE
                isValid = false
            } else {
                containerView.findViewById<TextView>(R.id.size_text).text = FileSizeUtils.formatFileSize(group.totalSize)
                containerView.findViewById<TextView>(R.id.title_text).setTextColor(getColor(R.color.title_valid_color))
                containerView.findViewById<TextView>(R.id.lesson_count_text).visibility = View.VISIBLE
                containerView.findViewById<TextView>(R.id.size_text).visibility = View.VISIBLE
                // lesson_watched_count receives totalCount first and watchedCount second, so the
                // format string's arguments must stay in that order.
                containerView.findViewById<TextView>(R.id.lesson_count_text).text = containerView.context.getString(
                        R.string.lesson_watched_count,
                        group.totalCount,
                        group.watchedCount
                )
                containerView.findViewById<SimpleDraweeView>(R.id.cover_image).alpha = 1f
                containerView.findViewById<TextView>(R.id.invalid_label).visibility = View.INVISIBLE
                containerView.findViewById<ImageView>(R.id.invalid_icon).visibility = View.INVISIBLE
                isValid = true
            }
        }
    }

    override fun onClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18960).isSupported) {
            return;
        }
        val listener = listener ?: return
        val group: DownloadedLessonGroup = v.tag as? DownloadedLessonGroup ?: return
        // In selection mode the click goes to onSelectClicked; otherwise it goes to onItemClicked
        // along with isValid.
        if (listener.isSelectable(group)) {
            listener.onSelectClicked(adapterPosition, group)
        } else {
            listener.onItemClicked(adapterPosition, group, isValid)
        }
    }

    private fun onDeleteClicked() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18962).isSupported) {
            return;
        }
        // Tracking is reported only when buildEventParams finds a bound item. slideToDelete is
        // still called whenever a listener exists.
        val eventParams = buildEventParams()
        if (eventParams != null) {
            DownloadTracker.instance.reportDownloadDeleteClick(true, eventParams)
        }
        listener?.slideToDelete(viewItem)
    }

    private fun updateSelection(group: DownloadedLessonGroup) {
        if (PatchProxy.proxy(arrayOf(group), this, changeQuickRedirect, false, 18964).isSupported) {
            return;
        }
        val listener = listener
        val selectIcon = containerView.findViewById<ImageView>(R.id.select_icon)
        // The icon shows only when the listener says the group is selectable, and the selected
        // image is used only on an explicit true.
        selectIcon.isVisible = listener?.isSelectable(group) == true
        if (listener?.isSelected(group) == true) {
            selectIcon.setImageResource(R.drawable.ic_selected)
        } else {
            selectIcon.setImageResource(R.drawable.ic_unselected)
        }
    }

    private fun buildEventParams(): Map<String, Any?>? {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18963)
        if (result.isSupported) {
            return result.result as Map<String, Any?>?;
        }
        val item = item ?: return null
        val group = item.group
        // takeUnless keeps isValid only when it is false, so false maps to IS_INVALID.desc and
        // true falls through to IS_VALID.desc.
        val params = mapOf(
                "course_id" to group.courseId,
                "is_invalid" to (isValid.takeUnless { it }?.let { CourseOrLessonStatus.IS_INVALID.desc } ?: CourseOrLessonStatus.IS_VALID.desc)
        )
        return params
    }

    override fun onBecomeVisible() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18967).isSupported) {
            return;
        }
        // Cell-show events are sent only when the listener allows them and an item is bound, using
        // the same valid or invalid mapping as buildEventParams.
        if (listener?.canLogCellShow() == true) {
            item?.let {
                val courseId = it.group.courseId
                DownloadTracker.instance.reportMyDownloadDoneShow(courseId, isValid.takeUnless { isValid }?.let { CourseOrLessonStatus.IS_INVALID.desc } ?: CourseOrLessonStatus.IS_VALID.desc)
            }
        }
    }

    /**
     * Set in bind; reading it before the first bind throws.
     */
    lateinit var viewItem: DownloadedLessonItem
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
