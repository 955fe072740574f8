/*
 * Shows a lesson's download status as a tinted icon, a ring progress bar and a Lottie animation,
 * with visibility switched for each DownloadState. Callers pass a state and a progress value to
 * setState or applyState, and applyState sets the views and then records the new state.
 * completeDownloadDelayed and showNoDownload also write the shared state field, so later calls
 * compare against whatever they stored. The progress values are passed to a bar that is filled to
 * 100 on completion.
 */
package com.bytedance.ep.m_video_lesson.download.fragment.lesson_download_panel.widget

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.binding.LessonProgressBinding
import com.bytedance.ep.uikit.base.getViewColor
import com.bytedance.ep.uikit.helper.forcePlayAnimation

class DownloadProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val DOWNLOADING_LOTTIE = "downloading_blue.json"
    val DOWNLOAD_COMPLETE_LOTTIE = "download_complete.json"

    /**
     * Inflating with this as the parent attaches the layout directly to this FrameLayout.
     */
    private val viewBinding: LessonProgressBinding =
        LessonProgressBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The setter is private, so the state only changes through applyState, showNoDownload or
     * showCompleteLottie.
     */
    var state = DownloadState.NO_DOWNLOAD
        private set

    init {
        context.obtainStyledAttributes(attrs, VideoLessonResources.Styleable.DownloadProgressView)
            .apply {
                // If the layout gives no progressColor, the theme's colorPrimary is used, and the
                // same color tints both the icon and the ring.
                val progressColor = getColor(
                    VideoLessonResources.Styleable.progressColor,
                    this@DownloadProgressView.getViewColor(VideoLessonResources.ColorRes.colorPrimary)
                )
                viewBinding.imageView.also {
                    it.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
                }
                viewBinding.progressBar.also {
                    it.setRoundColor(progressColor)
                }
            }.recycle()
    }

    /**
     * showCompleteLottie is passed as the callback to the animated fill toward 100, and that
     * callback is what sets the state to DOWNLOAD_COMPLETE.
     */
    fun completeDownloadDelayed() {
        viewBinding.progressBar.animateToProgressWithCallback(100f) {
            showCompleteLottie()
        }
    }

    /**
     * When the state is unchanged, this returns even if the progress differs, so progress updates
     * within one state must go through applyState.
     */
    fun setState(
        state: DownloadState,
        progress: Int = 0
    ) {
        if (state == this.state) {
            return
        }
        applyState(state, progress)
    }

    /**
     * Same view setup as the NO_DOWNLOAD branch of applyState, but it has no unchanged-state
     * check, so it always resets the bar to 0.
     */
    fun showNoDownload() {
        viewBinding.imageView.visibility = View.VISIBLE
        viewBinding.progressBar.visibility = View.GONE
        viewBinding.animation.visibility = View.GONE
        viewBinding.progressBar.cancelAnimation()
        viewBinding.progressBar.progress = 0f
        viewBinding.animation.cancelAnimation()
        viewBinding.imageView.setImageResource(VideoLessonResources.DrawableRes.noDownloadIcon)
        state = DownloadState.NO_DOWNLOAD
    }

    private fun showCompleteLottie() {
        viewBinding.imageView.visibility = View.GONE
        viewBinding.progressBar.visibility = View.GONE
        viewBinding.animation.visibility = View.VISIBLE
        viewBinding.animation.setAnimation(DOWNLOAD_COMPLETE_LOTTIE)
        // With a repeat count of 0 the completion animation plays once, unlike the
        // DOWNLOAD_COMPLETE branch, which jumps straight to the last frame.
        viewBinding.animation.repeatCount = 0
        viewBinding.animation.playAnimation()
        state = DownloadState.DOWNLOAD_COMPLETE
    }

    fun setDownloadProgress(progress: Int) {
        // The float progress is cut to an Int before comparing, so a bar at 42.7 counts as 42 and
        // a call with 42 is skipped.
        if (progress == viewBinding.progressBar.progress.toInt()) return
        viewBinding.progressBar.animateToProgress(progress.toFloat())
        // This restarts the looping animation if something stopped it, for example after a pause.
        if (!viewBinding.animation.isAnimating()) {
            viewBinding.animation.forcePlayAnimation()
        }
    }

    fun applyState(
        state: DownloadState,
        progress: Int = 0
    ) {
        // An unchanged state is skipped, unless it is downloading or paused with a new progress
        if (state == this.state &&
            (state != DownloadState.DOWNLOAD_PAUSE && state != DownloadState.DOWNLOADING || viewBinding.progressBar.progress.toInt() == progress)
        ) return
        when (state) {
            DownloadState.NO_DOWNLOAD -> {
                viewBinding.imageView.visibility = View.VISIBLE
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.animation.visibility = View.GONE
                viewBinding.progressBar.cancelAnimation()
                viewBinding.progressBar.progress = 0f
                viewBinding.animation.cancelAnimation()
                viewBinding.imageView.setImageResource(VideoLessonResources.DrawableRes.noDownloadIcon)
            }
            DownloadState.DOWNLOADING -> {
                // With DOWNLOADING already set, only the bar animates to the new value, and the
                // early return leaves the state as it is.
                if (this.state == DownloadState.DOWNLOADING) {
                    setDownloadProgress(progress)
                    return
                }
                viewBinding.imageView.visibility = View.GONE
                viewBinding.progressBar.visibility = View.VISIBLE
                viewBinding.animation.visibility = View.VISIBLE
                viewBinding.progressBar.progress = progress.toFloat()
                viewBinding.animation.setAnimation(DOWNLOADING_LOTTIE)
                // Int.MAX_VALUE makes the downloading animation loop for as long as the state
                // lasts.
                viewBinding.animation.repeatCount = Int.MAX_VALUE
                viewBinding.animation.playAnimation()
            }
            DownloadState.DOWNLOAD_PAUSE -> {
                viewBinding.imageView.visibility = View.GONE
                viewBinding.progressBar.visibility = View.VISIBLE
                viewBinding.animation.visibility = View.VISIBLE
                viewBinding.progressBar.progress = progress.toFloat()
                viewBinding.animation.setAnimation(DOWNLOADING_LOTTIE)
                viewBinding.animation.repeatCount = Int.MAX_VALUE
                // A pause loads the same animation as downloading, but stops it and rewinds it to
                // its first frame, so it shows as still.
                viewBinding.animation.cancelAnimation()
                viewBinding.animation.progress = 0f
            }
            DownloadState.DOWNLOAD_COMPLETE -> {
                viewBinding.imageView.visibility = View.GONE
                viewBinding.progressBar.visibility = View.GONE
                viewBinding.animation.visibility = View.VISIBLE
                viewBinding.animation.setAnimation(DOWNLOAD_COMPLETE_LOTTIE)
                viewBinding.animation.repeatCount = 0
                // Setting progress to 1 shows the final frame without playing it, for views that
                // are restored already complete.
                viewBinding.animation.progress = 1f
            }
        }
        // This is only reached when the state has actually changed, or when it is paused with a
        // new progress.
        this.state = state
    }

    enum class DownloadState {
        NO_DOWNLOAD,
        DOWNLOAD_PAUSE,
        DOWNLOADING,
        DOWNLOAD_COMPLETE
    }
}
