package com.bytedance.ep.m_video_lesson.download.fragment.downloaded_lesson_list.cell

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.util.DownloadTracker
import com.bytedance.ep.m_video_lesson.download.util.getTotalSize
import com.bytedance.ep.m_video_lesson.logger.CourseOrLessonStatus
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonStatus
import com.bytedance.ep.uikit.base.ResourceUtils
// import com.edu.classroom.base.utils.TimeFormatUtils

class DownloadedLessonViewHolder(
    override val containerView: View
) : VisibleItemViewHolder<DownloadedLessonItem>(containerView),
    View.OnClickListener {

    private fun getListener(): LessonItemCallback? {
        return findDependency(LessonItemCallback::class.java)
    }

    /**
     * The bound info is read from the view tag set in bind, so a view with no tag ignores the
     * click.
     */
    override fun onClick(v: View) {
        val listener = getListener() ?: return
        val info = v.tag as? LessonDownloadInfo ?: return
        if (listener.isSelectable(info)) {
            listener.onSelectClicked(adapterPosition, info)
        } else {
            // In multi-select mode the click toggles selection instead of opening the lesson.
            listener.onItemClicked(info, valid)
        }
    }

    lateinit var viewItem: DownloadedLessonItem
    /**
     * Set on every bind from the lesson status; read by click handling and by both log payloads.
     */
    private var valid = true

    fun setValid(valid: Boolean) {
        this.valid = valid
    }

    override fun bind(item: DownloadedLessonItem) {
        super.bind(item)
        this.viewItem = item
        // The tag is what onClick reads back, so it must be set before the listener is attached.
        this.containerView.tag = item.lessonDownloadInfo
        this.containerView.setOnClickListener(this)
        // The row's views, strings, colours and icons are named only by shortened resource names: not decoded, so left commented (README).
        // this.containerView.findViewById<TextView>(R.id.aC).setOnClickListener {
            // onDeleteClicked()
        // }
        val info = item.lessonDownloadInfo
        bindSelectionState(info)

        // Rows are recycled, so the scroll offset is reset either way; 70 dp keeps a slidable row
        // scrolled open on the delete area.
        if (!info.isSlidable) {
            this.itemView.scrollTo(0, 0)
        } else {
            this.itemView.scrollTo(ResourceUtils.dpToPxInt(70), 0)
        }
        // The row's views, strings, colours and icons are named only by shortened resource names: not decoded, so left commented (README).
        // this.containerView.findViewById<TextView>(R.id.fJ).text =
            // this.containerView.context.getString(R.string.ad,
                    // info.courseName,
                    // info.lessonName)

        // Only Normal lessons show size, duration and progress; any other status is greyed and
        // marked invalid.
        if (info.lessonStatus == LessonStatus.Normal.value) {
            setValid(true)
            // The row's views, strings, colours and icons are named only by shortened resource names: not decoded, so left commented (README).
            // this.containerView.findViewById<TextView>(R.id.fJ).setTextColor(ResourceUtils.getColor(R.color.p))
            // this.containerView.findViewById<TextView>(R.id.gb).visibility = View.VISIBLE
            // this.containerView.findViewById<TextView>(R.id.gb).text =
                // FileSizeUtils.formatFileSize(getTotalSize(info))
            // this.containerView.findViewById<TextView>(R.id.fv).visibility = View.VISIBLE
            // this.containerView.findViewById<TextView>(R.id.fv).text =
                // this.containerView.context.getString(R.string.L,
                        // TimeFormatUtils.formatDuration((info.duration * 1000).toLong()))
            // this.containerView.findViewById<TextView>(R.id.fV).visibility = View.VISIBLE

            // // With no known duration the progress shows 0 rather than the stored value.
            // if (info.duration <= 0) {
                // this.containerView.findViewById<TextView>(R.id.fV).text =
                    // this.containerView.context.getString(R.string.`as`, 0)
            // } else {
                // val percent = info.progress

                // // At 100 or more a finished label replaces the percentage.
                // if (percent >= 100) {
                    // this.containerView.findViewById<TextView>(R.id.fV).setText(R.string.aq)
                // } else {
                    // this.containerView.findViewById<TextView>(R.id.fV).text =
                        // this.containerView.context.getString(R.string.`as`, percent)
                // }
                // // The invalid markers are hidden only on this branch, so a recycled invalid row
                // // with duration 0 keeps them visible.
                // this.containerView.findViewById<ImageView>(R.id.bj).visibility = View.INVISIBLE
                // this.containerView.findViewById<TextView>(R.id.gS).visibility = View.INVISIBLE
            // }
        } else {
            setValid(false)
            // The row's views, strings, colours and icons are named only by shortened resource names: not decoded, so left commented (README).
            // this.containerView.findViewById<ImageView>(R.id.bj).visibility = View.VISIBLE
            // this.containerView.findViewById<TextView>(R.id.gS).visibility = View.VISIBLE
            // this.containerView.findViewById<TextView>(R.id.fJ).setTextColor(ResourceUtils.getColor(R.color.r))
            // this.containerView.findViewById<TextView>(R.id.fv).visibility = View.INVISIBLE
            // this.containerView.findViewById<TextView>(R.id.fV).visibility = View.INVISIBLE
        }
    }

    private fun bindSelectionState(info: LessonDownloadInfo) {
        val listener = getListener()
        // The row's views, strings, colours and icons are named only by shortened resource names: not decoded, so left commented (README).
        // val selectIcon = containerView.findViewById<ImageView>(R.id.bQ)
        // // With no listener the icon is gone and the unselected drawable is set.
        // selectIcon.visibility = if (listener?.isSelectable(info) == true) View.VISIBLE else View.GONE
        // if (listener?.isSelected(info) == true) {
            // selectIcon.setImageResource(R.drawable.ac)
        // } else {
            // selectIcon.setImageResource(R.drawable.af)
        // }
    }

    /**
     * The delete click is logged before the row is handed to the listener for removal.
     */
    private fun onDeleteClicked() {
        val params = buildCourseLogParams()
        if (params != null) {
            DownloadTracker.instance.reportDownloadDeleteClick(false, params)
        }
        getListener()?.slideToDelete(viewItem)
    }

    override fun onBecomeVisible() {
        if (getListener()?.canLogLessonCellShow() == true) {
            val params = buildLessonLogParams()
            DownloadTracker.instance.reportMyDownloadDoneLessonShow(params)
        }
    }

    private fun buildCourseLogParams(): Map<String, Any?>? {
        val info = viewItem.lessonDownloadInfo
        return mapOf(
                "course_id" to info.courseId,
                "lesson_id" to info.lessonId,
                "is_invalid" to if (!valid) CourseOrLessonStatus.IS_INVALID.desc else CourseOrLessonStatus.IS_VALID.desc
        )
    }

    private fun buildLessonLogParams(): Map<String, String?> {
        val info = viewItem.lessonDownloadInfo
        // With no listener enter_from is logged as an empty string.
        val enterFrom = getListener()?.logValueEnterFrom() ?: ""
        return mapOf(
                "course_id" to info.courseId.toString(),
                "lesson_id" to info.lessonId.toString(),
                "enter_from" to enterFrom,
                "is_invalid" to if (!valid) CourseOrLessonStatus.IS_INVALID.desc.toString() else CourseOrLessonStatus.IS_VALID.desc.toString()
        )
    }
}
