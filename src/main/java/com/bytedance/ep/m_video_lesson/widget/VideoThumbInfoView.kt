/*
 * Shows a scrubbing preview panel with the current time, the total time, the title of the
 * knowledge slice at that time, and a thumbnail image. onProgressUpdate updates the text on each
 * progress event. Once the position has moved at least one thumbnail interval, it posts a delayed
 * message, and handleMsg then runs loadThumbCallback in a coroutine on the IO dispatcher. A
 * returned bitmap is shown; otherwise the play entity's blur URL is used, and failing that a
 * placeholder. A rotating loading icon resumes while no bitmap is held and pauses once an image is
 * shown. Assigning videoContext or loadThumbCallback drops pending messages, pauses the icon and
 * cancels any running load.
 */
package com.bytedance.ep.m_video_lesson.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Message
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.utils.ext.setDinProBoldFont
import com.bytedance.ep.m_video.entity.blurUrl
import com.bytedance.ep.m_video.entity.slices
import com.bytedance.ep.m_video_lesson.R
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.rpc_idl.assist.findSliceAt
import com.bytedance.ep.rpc_idl.assist.getKnowledgeTitle
import com.bytedance.ep.uikit.base.dp
import com.bytedance.ep.utils.coroutine.createExceptionHandler
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ep.utils.view.getViewScope
import com.edu.classroom.base.utils.formatDuration
import com.facebook.drawee.view.SimpleDraweeView
import com.ss.android.common.util.isValidUrl
import com.ss.android.videoshop.context.VideoContext
import com.ss.ttvideoengine.model.VideoThumbInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.abs

/**
 * Implements WeakHandler.IHandler so that messages posted through handler are delivered to
 * handleMsg.
 */
class VideoThumbInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), WeakHandler.IHandler {

    private val handler = WeakHandler(this)
    /**
     * Receives the position, the duration, the thumb info list and the target size, and returns a
     * bitmap or null; null or an unset callback sends handleMsg to its fallbacks. The setter
     * clears queued loads and cancels the running job before storing the new callback.
     */
    var loadThumbCallback: (suspend (time: Long, duration: Long, List<VideoThumbInfo>, size: Size) -> Bitmap?)? = null
        set(value) {
            handler.cancelPendingMessages()
            pauseLoadAnimator()
            cancelLoadJob()
            field = value
        }

    /**
     * thumbUrl is refreshed from the new entity's blurUrl, or cleared when there is none, before
     * in-flight work from the previous context is dropped.
     */
    var videoContext: VideoContext? = null
        set(value) {
            field = value
            thumbUrl = value?.playEntity?.let { it.blurUrl } ?: ""
            handler.cancelPendingMessages()
            pauseLoadAnimator()
            cancelLoadJob()
        }
    private var thumbUrl: String = ""
    /**
     * smallWidth and largeWidth fix the thumbnail width; computeThumbSize derives the height from
     * them.
     */
    private val smallWidth = 120.dp
    private val largeWidth = 160.dp
    /**
     * Starting the animator fires ThumbShowListener, and the immediate pause fires
     * ThumbPauseHideListener. On first access the icon is therefore left hidden and paused, ready
     * for onProgressUpdate to resume it.
     */
    private val loadAnimatorLazy = lazy {
        val target = findViewById<ImageView>(R.id.iv_loading_preview_icon)
        buildRotateAnimator(target).apply {
            start()
            pause()
        }
    }

    /**
     * Used until applySizeMode runs; it is also the size passed to loadThumbCallback.
     */
    private var thumbSize: Size = Size(160.dp, 90.dp)
    private var loadJob: Job? = null
    private var thumbBitmap: Bitmap? = null
    /**
     * onProgressUpdate writes currentPosition and duration, and the load coroutine reads them when
     * it invokes the callback.
     */
    private var currentPosition = 0L
    private var duration = 0L
    /**
     * Position of the last progress event that passed the interval throttle.
     */
    private var lastUpdatePosition = 0L

    init {
        LayoutInflater.from(context).inflate(R.layout.view_video_thumb_info, this, true)
        // loadThumbCallback is still null when init runs, so the view always starts GONE.
        // onProgressUpdate does nothing until the view is made visible.
        visibility = if (loadThumbCallback == null) View.GONE else View.VISIBLE
        val thumbImage = findViewById<SimpleDraweeView>(R.id.iv_thumb)
        thumbImage.setImageResource(R.drawable.ic_thumb_placeholder)
        findViewById<TextView>(R.id.tv_current).setDinProBoldFont()
        findViewById<TextView>(R.id.tv_duration).setDinProBoldFont()
    }

    /**
     * Nulling the field after recycling makes onProgressUpdate treat it as "no bitmap", so the
     * loading icon can resume.
     */
    private fun recycleThumbBitmap() {
        thumbBitmap?.recycle()
        thumbBitmap = null
    }

    /**
     * Passing null removes every queued callback and message, including any pending
     * MSG_LOAD_THUMB_BITMAP.
     */
    private fun WeakHandler.cancelPendingMessages() {
        this.removeCallbacksAndMessages(null)
    }

    private fun getLoadAnimator(): Animator {
        return loadAnimatorLazy.value
    }

    private fun cancelLoadJob() {
        loadJob?.cancel()
        loadJob = null
    }

    private fun pauseLoadAnimator() {
        if (getLoadAnimator().isRunning) {
            getLoadAnimator().pause()
        }
    }

    private fun getThumbInfoList(): List<VideoThumbInfo>? {
        return videoContext?.playEntity?.videoModel?.thumbInfoList
    }

    /**
     * Spins the target a full turn every 3000 ms, forever, at constant speed. The listeners show
     * the icon on start and resume, hide it on end and pause, and reset its rotation on start and
     * end.
     */
    private fun buildRotateAnimator(target: View) = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 360f).apply {
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        setDuration(3000L)
    }.apply {
        addListener(ThumbShowListener(target))
        addPauseListener(ThumbPauseShowListener(target))
        addListener(ThumbHideListener(target))
        addPauseListener(ThumbPauseHideListener(target))
    }

    /**
     * Small mode caps the title at 220dp instead of 300dp. The cloned ConstraintSet resizes the
     * thumbnail, and its border is made 2dp larger in each dimension.
     */
    fun applySizeMode(isSmallMode: Boolean) {
        findViewById<TextView>(R.id.tv_video_name).maxWidth = (if (isSmallMode) 220 else 300).dp
        thumbSize = computeThumbSize(isSmallMode)
        ConstraintSet().also { constraintSet ->
            constraintSet.clone(this)
            constraintSet.constrainHeight(R.id.iv_thumb, thumbSize.height)
            constraintSet.constrainWidth(R.id.iv_thumb, thumbSize.width)
            constraintSet.constrainHeight(R.id.view_thumb_border, thumbSize.height + 2.dp)
            constraintSet.constrainWidth(R.id.view_thumb_border, thumbSize.width + 2.dp)
        }.applyTo(this)
    }

    /**
     * Takes the aspect ratio from the first thumb info, or defaults to 9:16 in small mode and 16:9
     * otherwise. For example, large mode with no info gives 160dp wide and 160dp*9/16 = 90dp high.
     * The division is integer, so at one pixel per dp, small mode gives 120*16/9 = 213.
     */
    private fun computeThumbSize(isSmallMode: Boolean): Size {
        val thumbSizePair = getThumbInfoList()?.let { it.firstOrNull() }?.let {
            it.getValueInt(KEY_VIDEO_WIDTH) to it.getValueInt(KEY_VIDEO_HEIGHT)
        } ?: if (isSmallMode) 9 to 16 else 16 to 9
        val (videoWidth, videoHeight) = thumbSizePair
        return if (isSmallMode) {
            Size(smallWidth, smallWidth * videoHeight / videoWidth)
        } else {
            Size(largeWidth, largeWidth * videoHeight / videoWidth)
        }
    }

    /**
     * Only MSG_LOAD_THUMB_BITMAP with a non-empty thumb list starts a load. Any other message, or
     * an empty list, goes straight to the URL or placeholder fallback.
     */
    override fun handleMsg(msg: Message?) {
        msg ?: return
        val thumbInfoList = getThumbInfoList()
        if (msg.what == MSG_LOAD_THUMB_BITMAP && !thumbInfoList.isNullOrEmpty()) {
            // Each message cancels the previous job and replaces loadJob, so an older load cannot
            // finish last and overwrite the newer thumbnail.
            cancelLoadJob()
            // The callback runs on Dispatchers.IO, and its result is stored and displayed back in
            // the view's scope. If the callback is unset, the result is null.
            loadJob = this.getViewScope().launch(createExceptionHandler()) {
                thumbBitmap = withContext(Dispatchers.IO) {
                    val startTime = System.currentTimeMillis()
                    AppLogger.debug(TAG, "move duration: $currentPosition, start time: $startTime")
                    loadThumbCallback?.invoke(currentPosition, duration, thumbInfoList, thumbSize).apply {
                        AppLogger.debug(TAG, "move duration: $currentPosition, end time: ${System.currentTimeMillis() - startTime}")
                    }
                }

                if (thumbBitmap != null) {
                    findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageBitmap(thumbBitmap)
                    pauseLoadAnimator()
                } else if (thumbUrl.isValidUrl()) { // use thumbUrl if we can't generate thumb
                    findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageURI(thumbUrl)
                    pauseLoadAnimator()
                } else {
                    recycleThumbBitmap()
                    // In this branch the loading icon is not paused, so it keeps spinning over the
                    // placeholder.
                    findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageResource(R.drawable.ic_thumb_placeholder)
                }
            }
        } else if (thumbUrl.isValidUrl()) {
            findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageURI(thumbUrl)
            pauseLoadAnimator()
        } else {
            recycleThumbBitmap()
            findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageResource(R.drawable.ic_thumb_placeholder)
            findViewById<SimpleDraweeView>(R.id.iv_thumb).setBackgroundResource(R.drawable.bg_thumb_placeholder)
        }
    }

    /**
     * Returns early while the view is GONE, or when there is no context or no parameter. The icon
     * is resumed only if it is paused and no bitmap is held.
     */
    fun onProgressUpdate(progressParam: ProgressParam?) {
        val videoContext = videoContext
        if (visibility == View.GONE || videoContext == null || progressParam == null) return
        if (getLoadAnimator().isPaused && thumbBitmap == null) {
            getLoadAnimator().resume()
        }

        currentPosition = progressParam.moveDuration
        duration = progressParam.duration

        findViewById<TextView>(R.id.tv_current).text = formatDuration(currentPosition)
        findViewById<TextView>(R.id.tv_duration).text = formatDuration(duration)
        // The title view is shown only when a slice covers the current position; otherwise it is
        // hidden with empty text.
        val currentKnowledgeSlice = videoContext.playEntity?.let { it.slices }?.findSliceAt(currentPosition)

        findViewById<TextView>(R.id.tv_video_name).apply {
            visibility = if (currentKnowledgeSlice != null) View.VISIBLE else View.GONE
            this.text = currentKnowledgeSlice?.getKnowledgeTitle().orEmpty()
        }

        // The interval is read from the first thumb info. It falls back to 3000 when there is no
        // info or the read throws.
        val thumbInterval = try {
            getThumbInfoList()?.let { it.firstOrNull() }?.getValueDouble(KEY_INTERVAL)?.toDouble() ?: 3000.0
        } catch (e: Throwable) {
            3000.0
        }

        // avoid loading bitmap frequently.
        if (abs((currentPosition - lastUpdatePosition) / thumbInterval.toLong()) < 1) return
        // The mark moves only when the throttle passes, so small moves add up until they reach one
        // interval.
        lastUpdatePosition = currentPosition

        // load bitmap by VideoThumbInfo
        val thumbInfoList = getThumbInfoList()
        if (!thumbInfoList.isNullOrEmpty()) {
            // Several of these messages can queue up, but each handleMsg cancels the previous load
            // job.
            handler.sendEmptyMessageDelayed(MSG_LOAD_THUMB_BITMAP, 5)
        } else {
            if (thumbUrl.isValidUrl()) { // use thumbUrl
                findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageURI(thumbUrl)
                pauseLoadAnimator()
            } else { // use default thumb image
                recycleThumbBitmap()
                findViewById<SimpleDraweeView>(R.id.iv_thumb).setImageResource(R.drawable.ic_thumb_placeholder)
            }
        }
    }

    /**
     * Shows the icon and resets its rotation when the animator starts.
     */
    class ThumbShowListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            view.visibility = View.VISIBLE
            view.rotation = 0f
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    /**
     * Shows the icon again each time the animator resumes.
     */
    class ThumbPauseShowListener(private val view: View) : Animator.AnimatorPauseListener {
        override fun onAnimationResume(animator: Animator) {
            view.visibility = View.VISIBLE
        }

        override fun onAnimationPause(animator: Animator) {
        }
    }

    /**
     * Hides the icon and resets its rotation when the animator ends.
     */
    class ThumbHideListener(private val view: View) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            view.visibility = View.GONE
            view.rotation = 0f
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }
    }

    /**
     * Hides the icon whenever the animator is paused.
     */
    class ThumbPauseHideListener(private val view: View) : Animator.AnimatorPauseListener {
        override fun onAnimationResume(animator: Animator) {
        }

        override fun onAnimationPause(animator: Animator) {
            view.visibility = View.GONE
        }
    }

    companion object {
        /**
         * MSG_LOAD_THUMB_BITMAP is the only message id handleMsg acts on. The KEY_ constants are
         * the keys passed to getValueInt and getValueDouble on VideoThumbInfo.
         */
        private const val MSG_LOAD_THUMB_BITMAP = 90001
        private const val TAG = "VideoThumbInfoView"
        private const val KEY_VIDEO_WIDTH = 3
        private const val KEY_VIDEO_HEIGHT = 4
        private const val KEY_INTERVAL = 8
    }
}
