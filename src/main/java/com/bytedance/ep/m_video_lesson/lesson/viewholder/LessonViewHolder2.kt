/*
 * Shows one lesson row: a number label, the title, progress text, a downloaded badge and either a
 * playing style or a watched style. bind fills every part and sets the click handler, while
 * bindWithPayloads redoes only the progress text, badge and style. The style is chosen in a
 * coroutine on the view's scope and kept in styleJob, which is cancelled on each rebind. The row
 * whose lesson id matches LessonView's selected id gets the playing style.
 */
package com.bytedance.ep.m_video_lesson.lesson.viewholder

import android.graphics.Typeface
import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.VisibleItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.databinding.LevelLessonListItemBinding
import com.bytedance.ep.m_video_lesson.lesson.LessonView
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.LessonEventBase
import com.bytedance.ep.m_video_lesson.utils.helper.isLessonDownloaded
import com.bytedance.ep.rpc_idl.assist.LessonInfoUtils
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonInfo
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.helper.forcePlayAnimation
import com.bytedance.ep.utils.view.getViewScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LessonViewHolder2(containerView: View) :
    VisibleItemViewHolder<LessonCellItem2>(containerView) {
    private val binding: LevelLessonListItemBinding by lazy {
        LevelLessonListItemBinding.bind(itemView)
    }

    /**
     * Looked up again on every access, not cached; when it is null, clicks do nothing, isPlaying
     * counts as false and the lesson id is compared with null.
     */
    private val lessonView: LessonView?
        get() = findDependency(
            LessonView::class.java
        )

    private var styleJob: Job? = null

    /**
     * False when no LessonEventBase is found, so show events are then skipped.
     */
    private val isCourseTrackingEnabled: Boolean
        get() = findDependency(
            LessonEventBase::class.java
        )?.isTrackingEnabled() ?: false

    override fun onBecomeVisible() {
        super.onBecomeVisible()
        if (isCourseTrackingEnabled) {
            // Logs only when a logger exists for the context; the lesson passed may be null.
            LessonLogger.fromContext(context2)?.let {
                it.logLessonCardShow(item?.cell?.lessonInfo)
            }
        }
    }

    private fun applyPlayingStyle() {
        binding.animationView.apply {
            visibility = View.VISIBLE
            // Progress is reset before the forced play so the animation restarts from its first
            // frame; otherwise it is paused on frame zero but stays visible.
            if (lessonView?.isPlaying() == true) {
                progress = 0f
                forcePlayAnimation()
            } else {
                pauseAnimation()
                progress = 0f
            }
        }

        // Selected is set true here and false in applyProgressStyle, and both styles write the
        // same text views, so whichever runs last decides the look of a reused row.
        binding.root.isSelected = true

        binding.labelText.apply {
            setTextColor(ResourceUtils.getViewColor(this, VideoLessonResources.ColorId.lessonTextPlaying))
            typeface = Typeface.DEFAULT_BOLD
        }

        binding.subtitleText.apply {
            setTextColor(ResourceUtils.getViewColor(this, VideoLessonResources.ColorId.lessonTextPlaying))
            typeface = Typeface.DEFAULT_BOLD
        }

        binding.durationText.apply {
            setTextColor(ResourceUtils.getViewColor(this, VideoLessonResources.ColorId.lessonTextPlaying))
        }
    }

    /**
     * Stops and hides the animation first, so a row that was playing before reuse shows none.
     */
    private suspend fun applyProgressStyle(info: LessonInfo) {
        binding.animationView.apply {
            pauseAnimation()
            progress = 0f
            visibility = View.GONE
        }

        val progress = lessonView?.getMaxPlayProgress(info) ?: 0.0
        // The colour depends on getMaxPlayProgress, not on the getPlayProgress value that drives
        // the text: 0.65 gives the unwatched colour and 0.7 the watched one, and with no
        // lessonView the value is 0.0, so unwatched.
        val progressColor = if (progress < 0.7) {
            ResourceUtils.getColor(VideoLessonResources.ColorId.lessonTextUnwatched)
        } else {
            ResourceUtils.getColor(VideoLessonResources.ColorId.lessonTextWatched)
        }

        binding.root.isSelected = false

        binding.labelText.apply {
            typeface = Typeface.DEFAULT
            setTextColor(progressColor)
        }

        binding.subtitleText.apply {
            typeface = Typeface.DEFAULT
            setTextColor(progressColor)
        }

        binding.durationText.apply {
            setTextColor(progressColor)
        }
    }

    override fun bind(item: LessonCellItem2) {
        super.bind(item)

        // Without lessonInfo nothing is updated, not even the click listener, and no style job
        // starts.
        val lesson = item.cell.lessonInfo ?: return

        binding.root.setOnClickListener {
            lessonView?.clickCourseCard(lesson)
        }

        binding.labelText.text =
            ResourceUtils.getFormattedString(
                VideoLessonResources.StringId.lessonNumberFormat,
                lesson.lessonNumber
            )
        binding.subtitleText.text = lesson.title

        val playProgress = LessonInfoUtils.getPlayProgress(lesson)

        // Rounds up to a whole percent: 0.005 becomes 1, 0.981 becomes 99 and 0.0 stays 0.
        val progress = Math.ceil(playProgress * 100).toInt()

        // 0 reads as not started and 1 to 98 as a percentage such as 42%. 99 or more, which covers
        // any share above 0.98, reads as finished.
        binding.durationText.text = when (progress) {
            0 -> {
                ResourceUtils.getString(VideoLessonResources.StringId.progressNotStarted)
            }
            in 1..98 -> {
                ResourceUtils.getFormattedString(
                    VideoLessonResources.StringId.progressPercentFormat,
                    progress.toString() + "%"
                )
            }
            else -> {
                ResourceUtils.getString(VideoLessonResources.StringId.progressFinished)
            }
        }

        binding.tvHasDownload.visibility = if (isLessonDownloaded(lesson)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The selected lesson gets the playing style, the others are tinted by how far they were watched
        styleJob?.cancel()
        // The earlier job is cancelled before this launch, so a job started for a previous item
        // does not go on to restyle this reused row.
        styleJob = containerView.getViewScope().launch {
            if (lesson.lessonId == lessonView?.selectedLessonId()) {
                applyPlayingStyle()
            } else {
                applyProgressStyle(lesson)
            }
        }
    }

    /**
     * This is a partial refresh that ignores the payload contents and skips super. The label,
     * title and click listener keep what bind set, and only the progress text, badge and style are
     * redone.
     */
    override fun bindWithPayloads(item: LessonCellItem2, payloads: List<Any>) {
        val lesson = item.cell.lessonInfo ?: return

        val playProgress = lesson.run { LessonInfoUtils.getPlayProgress(this) }

        val progress = Math.ceil(playProgress * 100).toInt()

        binding.durationText.text = when (progress) {
            0 -> {
                ResourceUtils.getString(VideoLessonResources.StringId.progressNotStarted)
            }
            in 1..98 -> {
                ResourceUtils.getFormattedString(
                    VideoLessonResources.StringId.progressPercentFormat,
                    progress.toString() + "%"
                )
            }
            else -> {
                ResourceUtils.getString(VideoLessonResources.StringId.progressFinished)
            }
        }

        binding.tvHasDownload.visibility = if (isLessonDownloaded(lesson)) {
            View.VISIBLE
        } else {
            View.GONE
        }

        styleJob?.cancel()
        // Same cancel and relaunch as in bind, so the field again holds only the latest job.
        styleJob = containerView.getViewScope().launch {
            if (lesson.lessonId == lessonView?.selectedLessonId()) {
                applyPlayingStyle()
            } else {
                applyProgressStyle(lesson)
            }
        }
    }
}
