/*
 * Binds one row of the course download list: the lesson title, the pending count, the check box,
 * and a progress bar styled by download state. The host is looked up as a CourseDownloadListener2
 * dependency whenever it is needed. While the displayed lesson is downloading, the holder
 * registers itself as a RefreshListener, so onRefresh repaints only the progress and status text.
 * In any other state, and on detach, it unregisters. A tap reaches the host through the group that
 * bind stores in the view tag.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.item

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.fragment.course_download_list.group.DownloadingLessonGroup
import com.bytedance.ep.m_video_lesson.download.util.getDownloadProgress
import com.bytedance.ep.m_video_lesson.download.util.getLastUpdateTime
import com.bytedance.ep.m_video_lesson.download.util.isDownloadFailed
import com.bytedance.ep.m_video_lesson.download.util.isLessonDownloading
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.uikit.base.ResourceUtils

class CourseDownloadViewHolder(
        override val containerView: View
) : BaseItemViewHolder<DownloadingLessonItem>(containerView), View.OnClickListener, RefreshListener {
    /**
     * Cached by bind so that onRefresh can repaint without the item. It is null when the group has
     * no displayLesson, which makes updateProgress and onRefresh do nothing.
     */
    private var downloadInfo: LessonDownloadInfo? = null

    private fun registerRefreshListener() {
        // With no host found, nothing is registered and this row never receives refreshes.
        val listener = listener ?: return

        listener.addOnRefreshListener(this)
    }

    private fun unregisterRefreshListener() {
        val listener = listener ?: return

        listener.removeOnRefreshListener(this)
    }

    /**
     * Resolved again on every access rather than cached. It is null when no
     * CourseDownloadListener2 dependency is found.
     */
    private val listener
        get() = findDependency(CourseDownloadListener2::class.java)

    override fun onDetached() {
        // 清空已经注册的监听
        unregisterRefreshListener()
    }

    /**
     * Only downloading lessons repaint here; other states stay as last drawn by bind.
     */
    override fun onRefresh() {
        // The == true comparison treats a null downloadInfo as not downloading.
        if (downloadInfo?.isLessonDownloading() == true) {
            updateProgress()
        }
    }

    private fun updateProgress() {
        val downloadInfo = downloadInfo

        if (downloadInfo != null) {
            containerView.findViewById<ProgressBar>(R.id.download_progress).progress = downloadInfo.getDownloadProgress()
            // The status text passes getLastUpdateTime through FileSizeUtils.formatFileSize and
            // fills the R.string.homework_review_speed template with it.
            containerView.findViewById<TextView>(R.id.tv_download_status).text = containerView.findViewById<TextView>(R.id.tv_download_status).context.getString(R.string.homework_review_speed, FileSizeUtils.formatFileSize(downloadInfo.getLastUpdateTime()))
        }
    }

    /**
     * Visibility follows isSelectable and the image follows isSelected, each decided separately.
     * With no host, the box is hidden and shows the unchecked circle.
     */
    private fun updateSelection(group: DownloadingLessonGroup) {
        val listener = listener
        val imageView = containerView.findViewById<ImageView>(R.id.check_box)

        // 编辑更新状态
        if (listener != null && listener.isSelectable(group)) {
            imageView.visibility = View.VISIBLE
        } else {
            imageView.visibility = View.GONE
        }

        // 选中状态更新
        if (listener != null && listener.isSelected(group)) {
            imageView.setImageResource(R.drawable.svg_right_blue)
        } else {
            imageView.setImageResource(R.drawable.bg_download_check_circle)
        }
    }

    override fun onClick(v: View) {
        val listener = listener ?: return
        // The group comes from the tag set in bind. A tap on a view whose tag is not a
        // DownloadingLessonGroup is ignored.
        val group = v.tag as? DownloadingLessonGroup ?: return

        // While the row is selectable, a tap toggles selection instead of opening the item.
        if (listener.isSelectable(group)) {
            listener.onSelectClicked(adapterPosition, group)
        } else {
            listener.onItemClicked(adapterPosition, group)
        }
    }

    override fun bind(item: DownloadingLessonItem) {
        // Stored so that onClick can recover the group without holding the item.
        containerView.tag = item.group
        containerView.setOnClickListener(this)

        // The delete action hands the host the whole item, not only its group.
        containerView.findViewById<TextView>(R.id.tv_delete)
                .setOnClickListener { listener?.slideToDelete(item) }

        // Assigned before updateProgress so that a recycled holder draws this lesson, not the one
        // it showed before.
        downloadInfo = item.group.displayLesson

        updateProgress()

        val group = item.group

        // 更新选择状态
        updateSelection(group)
        // 课程名称更新
        containerView.findViewById<TextView>(R.id.tv_content_title)
                .text = group.displayLesson?.lessonTitle
        // 待下载个数
        containerView.findViewById<TextView>(R.id.pending_count).text = if (group.pendingCount <= 99) {
            group.pendingCount.toString()
        } else {
            containerView.context.getString(R.string.plus)
        }

        // Returning here leaves any earlier refresh registration in place. onRefresh still paints
        // nothing because downloadInfo is null.
        if (group.displayLesson == null) {
            containerView.findViewById<TextView>(R.id.tv_download_status).visibility = View.INVISIBLE
            containerView.findViewById<ProgressBar>(R.id.download_progress).progress = 0

            return
        }

        // Non-null here because the null case returned above.
        val displayLesson = item.group.displayLesson!!

        // Registration follows state on every bind, so a recycled holder stops refreshing once its
        // lesson is no longer downloading.
        if (displayLesson.isLessonDownloading()) {
            containerView.findViewById<TextView>(R.id.tv_download_status).visibility = View.VISIBLE

            // A downloading lesson gets the pending drawable and a visible status text.
            containerView.findViewById<ProgressBar>(R.id.download_progress).progressDrawable = ResourceUtils.getViewDrawable(containerView.findViewById<View>(R.id.download_progress), R.drawable.download_progress_pending)

            // 等待状态才进行监听
            registerRefreshListener()
        } else {
            containerView.findViewById<TextView>(R.id.tv_download_status).visibility = View.INVISIBLE

            // A failed lesson gets the error drawable. Any other non-downloading state gets the
            // normal one.
            if (displayLesson.isDownloadFailed()) {
                containerView.findViewById<ProgressBar>(R.id.download_progress).progressDrawable = ResourceUtils.getViewDrawable(containerView.findViewById<View>(R.id.download_progress), R.drawable.download_progress_error)
            } else {
                containerView.findViewById<ProgressBar>(R.id.download_progress).progressDrawable = ResourceUtils.getViewDrawable(containerView.findViewById<View>(R.id.download_progress), R.drawable.download_progress_normal)
            }

            // 非等待状态自动取消监听
            unregisterRefreshListener()
        }
    }
}
