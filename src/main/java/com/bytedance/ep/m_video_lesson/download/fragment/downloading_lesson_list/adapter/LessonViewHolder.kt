/*
 * Renders one row of the downloading-lesson list and keeps its progress current while the download
 * runs. bind stores the lesson, draws its progress, selection icon, delete-slide offset and a
 * status line for its state, then either subscribes the holder to the controller's refresh ticks
 * (active lessons) or unsubscribes it (failed, pending, paused). Each tick reaches onRefresh,
 * which redraws progress from the stored lesson through updateProgress. The controller is looked
 * up on demand and may be absent, in which case registration, selection and clicks do nothing.
 * Detaching the row removes its subscription.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.downloading_lesson_list.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.download.bean.LessonDownloadInfo
import com.bytedance.ep.m_video_lesson.download.constant.ErrorType
import com.bytedance.ep.m_video_lesson.download.util.getDownloadProgress
import com.bytedance.ep.m_video_lesson.download.util.getDownloadedSize
import com.bytedance.ep.m_video_lesson.download.util.getErrorType
import com.bytedance.ep.m_video_lesson.download.util.getLastUpdateTime
import com.bytedance.ep.m_video_lesson.download.util.getTotalSize
import com.bytedance.ep.m_video_lesson.download.util.isDownloadFailed
import com.bytedance.ep.m_video_lesson.download.util.isLessonPaused
import com.bytedance.ep.m_video_lesson.download.util.isLessonPending
import com.bytedance.ep.m_video_lesson.utils.FileSizeUtils
import com.bytedance.ep.uikit.base.ResourceUtils

/**
 * Row for one lesson in the downloading list; it only listens for refresh ticks while the lesson
 * is actively downloading, so other rows are not redrawn on each tick.
 */
class LessonViewHolder(override val containerView: View) : BaseItemViewHolder<DownloadingLessonItem>(containerView), View.OnClickListener, RefreshListener {

    /**
     * Set by bind and read on each tick; null until the first bind, so ticks before then draw
     * nothing.
     */
    private var lesson: LessonDownloadInfo? = null

    /**
     * Unsubscribes so a detached holder is not redrawn by later ticks.
     */
    override fun onDetached() {
        unregisterRefreshListener()
    }

    override fun onRefresh() {
        // Only lessons that are actively downloading are redrawn on a tick; others keep what bind
        // last drew.
        if (lesson?.isActivelyDownloading() == true) {
            updateProgress()
        }
    }

    /**
     * False when the lesson is paused, failed or pending; bind checks it first, so only one of its
     * branches runs.
     */
    private fun LessonDownloadInfo.isActivelyDownloading(): Boolean =
        !isLessonPaused() && !isDownloadFailed() && !isLessonPending()

    private fun updateProgress() {
        // Shadows the field with a non-null local; returns without drawing when nothing is bound
        // yet.
        val lesson = lesson ?: return
        val downloadedSize = lesson.getDownloadedSize()
        val totalSize = lesson.getTotalSize()
        containerView.findViewById<ProgressBar>(R.id.pb_download_progress).progress = lesson.getDownloadProgress()
        // Zero or negative total size means the size is unknown; INVISIBLE hides the text but
        // keeps its space, so the row layout does not shift.
        if (totalSize <= 0) {
            containerView.findViewById<TextView>(R.id.text_current_progress).visibility = View.INVISIBLE
        } else {
            containerView.findViewById<TextView>(R.id.text_current_progress).text = containerView.context.getString(
                R.string.lesson_downloading_lesson_progress,
                FileSizeUtils.formatFileSize(downloadedSize),
                FileSizeUtils.formatFileSize(totalSize)
            )
            containerView.findViewById<TextView>(R.id.text_current_progress).visibility = View.VISIBLE
        }
        containerView.findViewById<TextView>(R.id.text_download_speed).text = containerView.context.getString(
            R.string.lesson_downloading_speed,
            FileSizeUtils.formatFileSize(lesson.getLastUpdateTime())
        )
    }

    private fun registerRefreshListener() {
        getAdapter()?.addOnRefreshListener(this)
    }

    private fun unregisterRefreshListener() {
        getAdapter()?.removeOnRefreshListener(this)
    }

    /**
     * Looked up on every call and may be null; each caller skips its work in that case.
     */
    private fun getAdapter(): DownloadingLessonController? {
        return findDependency(DownloadingLessonController::class.java)
    }

    override fun bind(item: DownloadingLessonItem) {
        // The tag lets onClick recover the bound lesson from the clicked view.
        containerView.tag = item.lessonInfo
        containerView.setOnClickListener(this)
        containerView.findViewById<TextView>(R.id.delete_btn).setOnClickListener {
            // Captures the item of this bind, so a recycled holder deletes the item it currently
            // shows.
            getAdapter()?.slideToDelete(item)
        }
        // Stored before updateProgress, which reads the field rather than the item.
        this.lesson = item.lessonInfo
        updateProgress()
        updateSelectIcon(item.lessonInfo)
        // Shift the content left so the delete action is revealed
        if (!item.lessonInfo.hasDeleteButton()) {
            containerView.findViewById<View>(R.id.contentView).scrollTo(0, 0)
        } else {
            // Scrolls the content by 70dp converted to pixels to uncover the delete button.
            containerView.findViewById<View>(R.id.contentView).scrollTo(ResourceUtils.dpToPxInt(70), 0)
        }
        containerView.findViewById<TextView>(R.id.downloaded_number).text =
            containerView.context.getString(R.string.lesson_downloading_count, item.lessonInfo.completedCount(), item.lessonInfo.totalCount())
        when {
            item.lessonInfo.isActivelyDownloading() -> {
                containerView.findViewById<TextView>(R.id.text_download_speed).setTextColor(ResourceUtils.getColor(R.color.primary))
                containerView.findViewById<ProgressBar>(R.id.pb_download_progress).progressDrawable = ResourceUtils.getViewDrawable(containerView.findViewById(R.id.pb_download_progress), R.drawable.progress_bar_downloading)
                // The early return skips the unregister at the end of bind, which would otherwise
                // cancel this registration.
                registerRefreshListener()
                return
            }

            item.lessonInfo.isDownloadFailed() -> {
                containerView.findViewById<TextView>(R.id.text_download_speed).apply {
                    // A missing error type falls back to UNKNOWN and so gets the generic
                    // download-error text; only NETWORK_ERROR has its own message.
                    val errorType = item.lessonInfo.getErrorType() ?: ErrorType.UNKNOWN
                    val tip = when (errorType) {
                        ErrorType.NETWORK_ERROR -> R.string.lesson_downloading_list_network_error
                        else -> R.string.lesson_downloading_list_download_error
                    }
                    setText(tip)
                    setTextColor(ResourceUtils.getViewColor(this, R.color.error))
                }
                containerView.findViewById<ProgressBar>(R.id.pb_download_progress).progressDrawable =
                    ResourceUtils.getViewDrawable(containerView.findViewById(R.id.pb_download_progress), R.drawable.progress_bar_failed)
            }

            item.lessonInfo.isLessonPending() -> {
                containerView.findViewById<TextView>(R.id.text_download_speed).apply {
                    setText(R.string.lesson_downloading_waiting_queue)
                    setTextColor(ResourceUtils.getViewColor(this, R.color.disable))
                }
                containerView.findViewById<ProgressBar>(R.id.pb_download_progress).progressDrawable =
                    ResourceUtils.getViewDrawable(containerView.findViewById(R.id.pb_download_progress), R.drawable.progress_bar_pending)

            }

            else -> {
                containerView.findViewById<TextView>(R.id.text_download_speed).apply {
                    setText(R.string.lesson_downloading_downloading_now)
                    setTextColor(ResourceUtils.getViewColor(this, R.color.disable))
                }
                containerView.findViewById<ProgressBar>(R.id.pb_download_progress).progressDrawable =
                    ResourceUtils.getViewDrawable(containerView.findViewById(R.id.pb_download_progress), R.drawable.progress_bar_pending)
            }
        }
        // Reached for failed, pending and paused lessons, which stop receiving ticks until
        // they are bound again.
        unregisterRefreshListener()
    }

    private fun updateSelectIcon(lesson: LessonDownloadInfo) {
        val adapter = getAdapter()
        // With no controller, the icon is hidden and set to the unselected image.
        containerView.findViewById<ImageView>(R.id.item_select_iv).visibility =
            if (adapter?.isSelectable(lesson) ?: false) View.VISIBLE else View.GONE
        if (adapter?.isSelected(lesson) ?: false) {
            containerView.findViewById<ImageView>(R.id.item_select_iv).setImageResource(R.drawable.img_downloaded_selected)
        } else {
            containerView.findViewById<ImageView>(R.id.item_select_iv).setImageResource(R.drawable.img_downloaded_unselected)
        }
    }

    /**
     * A selectable lesson toggles selection at this holder's position; otherwise the click opens
     * the lesson through the controller.
     */
    override fun onClick(v: View) {
        val downloadingLessonController = getAdapter() ?: return
        // Returns if the tag is not a lesson, for example when the view was never bound.
        val lesson = v.tag as? LessonDownloadInfo ?: return
        if (downloadingLessonController.isSelectable(lesson)) {
            downloadingLessonController.onSelectClicked(position, lesson)
        } else {
            downloadingLessonController.onItemClicked(lesson)
        }
    }
}
