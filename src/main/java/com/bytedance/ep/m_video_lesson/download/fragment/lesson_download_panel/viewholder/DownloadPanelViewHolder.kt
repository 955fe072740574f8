/*
 * Binds one lesson cell to a panel row: its numbered title, current-lesson highlight, playing
 * animation and download progress. A full bind sets every part, while a payload bind only
 * recomputes the progress state and leaves the title and highlight as they were. Each per-cell
 * fact comes from a DownloadItemListener found as a dependency. With none found, the row shows as
 * not current, still and not downloaded.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.viewholder

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget.DownloadProgressView
import com.bytedance.ep.m_video_lesson.download.util.getDownloadProgress
import com.bytedance.ep.m_video_lesson.download.util.isDownloadFailed
import com.bytedance.ep.m_video_lesson.download.util.isDownloadSuccess
import com.bytedance.ep.m_video_lesson.download.util.isLessonDownloading
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.helper.forcePlayAnimation
import com.bytedance.ep.utils.logging.AppLogger

open class DownloadPanelViewHolder<ITEM : DownloadPanelItem>(
    override val containerView: View
) : BaseItemViewHolder<ITEM>(containerView) {

    /**
     * Last bound cell. The click handler reads it when tapped, so a reused holder reports the cell
     * it currently shows.
     */
    private var currentCell: Cell? = null
    fun getCell(): Cell? = currentCell
    private val logTag = "DownloadPanelViewHolder"

    val titleView by lazy {
        containerView.findViewById<TextView>(VideoLessonResources.IdRes.lessonTitleView)
    }

    val animationView by lazy {
        containerView.findViewById<LottieAnimationView>(VideoLessonResources.IdRes.playingAnimationView)
    }

    val progressView by lazy {
        containerView.findViewById<DownloadProgressView>(VideoLessonResources.IdRes.downloadProgressView)
    }

    /**
     * Looked up on every call, not stored; a null listener sends each query below to its default
     * branch.
     */
    fun getListener(): DownloadItemListener? = findDependency(DownloadItemListener::class.java)

    override fun bind(item: ITEM) {
        // Stored before the lessonInfo check. A cell without lessonInfo skips the rest, leaving
        // the previous title, colors and progress in place.
        currentCell = item.cell
        val title = item.cell.lessonInfo ?: return

        containerView.setOnClickListener {
            getCell()?.let { cell ->
                getListener()?.onItemClick(adapterPosition, cell)
            }
        }

        // A null title formats as empty, for example lesson number 3 with no title.
        titleView.text = ResourceUtils.getFormattedString(
            VideoLessonResources.StringId.lessonTitleFormat,
            title.lessonNumber, title.title.orEmpty()
        )

        // Color/Typeface
        if (getListener()?.isCurrentLesson(item.cell) == true) {
            animationView.visibility = View.VISIBLE
            titleView.setTextColor(ResourceUtils.getViewColor(titleView, VideoLessonResources.ColorId.currentTitle))
            titleView.setTypeface(Typeface.DEFAULT_BOLD)
        } else {
            animationView.visibility = View.GONE
            titleView.setTextColor(ResourceUtils.getViewColor(titleView, VideoLessonResources.ColorId.defaultTitle))
            titleView.setTypeface(Typeface.DEFAULT)
        }

        // Animation
        if (getListener()?.isCurrentLessonPlaying(item.cell) == true) {
            // A current lesson that is not playing keeps the animation view visible but stopped at
            // frame zero.
            animationView.forcePlayAnimation()
        } else {
            // stop playback and rewind
            animationView.cancelAnimation()
            animationView.progress = 0F
        }

        // Progress
        progressView.showNoDownload()
        // Checked in the order downloading, success, failed. A failed task shows the same as no
        // task, and a task matching none of these shows DOWNLOAD_PAUSE with its progress.
        val downloadTask = getListener()?.getDownloadInfo(item.cell)
        if (downloadTask == null) {
            progressView.applyState(DownloadProgressView.DownloadState.NO_DOWNLOAD)
        } else if (downloadTask.isLessonDownloading()) {
            progressView.applyState(DownloadProgressView.DownloadState.DOWNLOADING, downloadTask.getDownloadProgress())
        } else if (downloadTask.isDownloadSuccess()) {
            progressView.applyState(DownloadProgressView.DownloadState.DOWNLOAD_COMPLETE)
        } else if (downloadTask.isDownloadFailed()) {
            progressView.applyState(DownloadProgressView.DownloadState.NO_DOWNLOAD)
        } else {
            progressView.applyState(DownloadProgressView.DownloadState.DOWNLOAD_PAUSE, downloadTask.getDownloadProgress())
        }

        AppLogger.debug(logTag, "onBind progressView.State=${progressView.state}")
    }

    /**
     * Payload contents are not read; any payload bind refreshes only the progress view from the
     * listener's current task.
     */
    override fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        // Refresh progress
        val downloadTask = getListener()?.getDownloadInfo(item.cell)
        if (downloadTask == null) {
            progressView.setState(DownloadProgressView.DownloadState.NO_DOWNLOAD)
        } else if (downloadTask.isLessonDownloading()) {
            progressView.setState(DownloadProgressView.DownloadState.DOWNLOADING, downloadTask.getDownloadProgress())
        } else if (downloadTask.isDownloadSuccess()) {
            // A task that finished while the view shows DOWNLOADING keeps that state here, so the
            // block below calls completeDownloadDelayed instead of switching straight to complete.
            if (progressView.state != DownloadProgressView.DownloadState.DOWNLOADING) {
                progressView.setState(DownloadProgressView.DownloadState.DOWNLOAD_COMPLETE)
            }
        } else if (downloadTask.isDownloadFailed()) {
            progressView.setState(DownloadProgressView.DownloadState.NO_DOWNLOAD)
        } else {
            progressView.setState(DownloadProgressView.DownloadState.DOWNLOAD_PAUSE, downloadTask.getDownloadProgress())
        }

        // If the view is still in DOWNLOADING after the branches above, it finishes via
        // completeDownloadDelayed on success; otherwise it takes the latest progress, falling back
        // to 0.
        if (progressView.state == DownloadProgressView.DownloadState.DOWNLOADING) {
            if (downloadTask?.isDownloadSuccess() == true) {
                progressView.completeDownloadDelayed()
            } else {
                progressView.setDownloadProgress(downloadTask?.getDownloadProgress() ?: 0)
            }
        }

        AppLogger.debug(logTag, "onBind progressView.State=${progressView.state} (payload)")
    }
}
