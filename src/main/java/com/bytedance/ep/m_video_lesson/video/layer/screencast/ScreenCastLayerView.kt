/*
 * A full-screen overlay for screen casting: it shows the cast device's status, a play/pause button
 * and a progress bar while playback runs on a remote device. It registers itself with
 * ByteCastHelper as a player listener only while attached to a window, and turns each player
 * callback into view updates and calls on the ScreencastContract.Controller set through
 * setCallback. Tapping the root toggles the controls, and hideRunnable hides them again 2000 ms
 * after they are shown or after the play button is used. onTap and onStop reset the overlay and
 * hide it; setControlsVisible does nothing while the overlay is hidden.
 */
package com.bytedance.ep.m_video_lesson.video.layer.screencast

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zaltatro.cast.common.bean.DramaBean
import com.zaltatro.cast.common.source.IPlayerListener
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.m_video_lesson.logger.LessonLogger
import com.bytedance.ep.m_video_lesson.root.VideoLessonActivity
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.ByteCastHelper
import com.bytedance.ep.m_video_lesson.video.screencast.bytecast.config.ByteCastPlayerStatus
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.ep.utils.DateTimeUtils
import com.bytedance.ep.utils.LogHelper
import com.bytedance.services.apm.api.EnsureManager
import com.ss.android.videoshop.context.VideoContext
import kotlinx.coroutines.launch

class ScreenCastLayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), IPlayerListener,
    ScreencastContract.Listener {

    /**
     * Schedules hideRunnable; every path that shows controls or touches the play button removes
     * the pending runnable before posting a new one, so only the latest 2000 ms countdown fires.
     */
    private val handler = WeakHandler(null)
    private val hideRunnable = Runnable { setControlsVisible(false) }
    /**
     * Optional controller; each use is null-safe, so callbacks before setCallback are simply not
     * forwarded.
     */
    private var callback: ScreencastContract.Controller? = null

    /**
     * Last position and duration held by this view; onStop passes them to the controller's
     * updateProgress.
     */
    private var position: Long = 0L
    private var duration: Long = 0L

    /**
     * Cubic Bezier curve for the play button rotation; control points (0.34, 0.69) and (0.1, 1)
     * make it move fast at first and settle slowly.
     */
    private val interpolator = PathInterpolatorCompat.create(0.34f, 0.69f, 0.1f, 1f)

    /**
     * Set to true on every onVisibilityChanged call and cleared by notifyPlayState.
     */
    private var pendingUpdate = false

    /**
     * Inflation must come before initViews and bindListeners, since both look up the inflated
     * children by id.
     */
    init {
        inflate(context, VideoLessonResources.LayoutRes.layout_screencast, this)
        initViews()
        bindListeners()
    }

    /**
     * Applies the bold digit font to the position and duration labels only when the typeface is
     * non-null, then sets the layer background and starts with the controls hidden.
     */
    private fun initViews() {
        val typeface: Typeface? =
            Typeface.createFromAsset(this.context?.assets, "fonts/din_alternate_bold.ttf")
        if (typeface != null) {
            findViewById<TextView>(VideoLessonResources.IdRes.position_tv).setTypeface(typeface)
            findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).setTypeface(typeface)
        }
        background = ResourceUtils.getViewDrawable(
            this,
            VideoLessonResources.DrawableRes.bg_screencast_layer
        )
        // A new view is visible by default, so this call passes the isVisible guard in
        // setControlsVisible and really hides the controls.
        setControlsVisible(false)
    }

    fun getContainerView(): View {
        return this
    }

    /**
     * Listener registration is paired with removal in onDetachedFromWindow, so the helper keeps no
     * reference to a detached overlay.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        ByteCastHelper.addPlayerListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ByteCastHelper.removePlayerListener(this)
    }

    /**
     * With true, the layout uses the landscape TV icon, a 40 dp top margin and status-bar-height
     * side margins on the play button, duration label and back button; with false, it uses the
     * portrait icon, a 20 dp top margin and zero side margins, and hides the back button. Each
     * changed LayoutParams object is set on its view again so the new margins trigger a layout.
     * Either way the overlay ends up visible.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        this.pendingUpdate = true
        findViewById<ImageView>(VideoLessonResources.IdRes.backBtn).isVisible = visible
        if (visible) {
            findViewById<ImageView>(VideoLessonResources.IdRes.iv_tv)
                .setImageResource(VideoLessonResources.DrawableRes.ic_tv_landscape)
            (findViewById<ImageView>(VideoLessonResources.IdRes.iv_tv).layoutParams as MarginLayoutParams).apply {
                topMargin = UIUtils.dip2Px(context, 40f).toInt()
            }.let {
                findViewById<ImageView>(VideoLessonResources.IdRes.iv_tv).layoutParams = it
            }
            (findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play).layoutParams as MarginLayoutParams).apply {
                leftMargin = UIUtils.getStatusBarHeight(context)
                rightMargin = UIUtils.getStatusBarHeight(context)
            }.let {
                findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play).layoutParams = it
            }
            (findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).layoutParams as MarginLayoutParams).apply {
                leftMargin = UIUtils.getStatusBarHeight(context)
                rightMargin = UIUtils.getStatusBarHeight(context)
            }.let {
                findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).layoutParams = it
            }
            (findViewById<ImageView>(VideoLessonResources.IdRes.backBtn).layoutParams as MarginLayoutParams).apply {
                leftMargin = UIUtils.getStatusBarHeight(context)
                topMargin = UIUtils.dip2Px(context, 40f).toInt()
            }.let {
                findViewById<ImageView>(VideoLessonResources.IdRes.backBtn).layoutParams = it
            }
        } else {
            findViewById<ImageView>(VideoLessonResources.IdRes.iv_tv)
                .setImageResource(VideoLessonResources.DrawableRes.ic_tv_portrait)
            (findViewById<ImageView>(VideoLessonResources.IdRes.iv_tv).layoutParams as MarginLayoutParams).apply {
                topMargin = UIUtils.dip2Px(context, 20f).toInt()
            }.let {
                findViewById<ImageView>(VideoLessonResources.IdRes.iv_tv).layoutParams = it
            }
            (findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play).layoutParams as MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
            }.let {
                findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play).layoutParams = it
            }
            (findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).layoutParams as MarginLayoutParams).apply {
                leftMargin = 0
                rightMargin = 0
            }.let {
                findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).layoutParams = it
            }
        }
        this.isVisible = true
    }

    /**
     * Logs the playing state, shows the pause icon and asks the controller to show its controls.
     * The device name is then read inside the view tree's lifecycle scope. If there is no
     * lifecycle owner, or the device or its name is null, the status text and the loading spinner
     * stay as they were.
     */
    override fun onStart() {
        LogHelper.debug(TAG, "onStart")
        notifyPlayState(true)
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play)
            .setImageResource(VideoLessonResources.DrawableRes.ic_cast_pause)
        callback?.showControls()
        ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            ByteCastHelper.getCurrentDevice()?.name?.let {
                findViewById<TextView>(VideoLessonResources.IdRes.status_tv).text =
                    context.getString(VideoLessonResources.StringId.screencast_playing_on, it)
                findViewById<ContentLoadingProgressBar>(VideoLessonResources.IdRes.loading_progress).hide()
            }
        }
    }

    override fun onPause() {
        LogHelper.debug(TAG, "onPause")
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play)
            .setImageResource(VideoLessonResources.DrawableRes.ic_cast_play)
    }

    /**
     * Ends the cast session, resets and hides the overlay through onTap, then reports the cached
     * position and duration so the controller can go on from there.
     */
    override fun onStop() {
        LogHelper.debug(TAG, "onStop")
        ByteCastHelper.exit(false, false)
        onTap()
        callback?.updateProgress(position, duration)
    }

    /**
     * Shows the loading text and spinner; onStart replaces the text with the device name and hides
     * the spinner once a name is available.
     */
    override fun onLoading() {
        LogHelper.debug(TAG, "onLoading")
        findViewById<TextView>(VideoLessonResources.IdRes.status_tv)
            .setText(VideoLessonResources.StringId.screencast_loading)
        findViewById<ContentLoadingProgressBar>(VideoLessonResources.IdRes.loading_progress).show()
    }

    override fun onCompletion() {
        LogHelper.debug(TAG, "onCompletion")
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play)
            .setImageResource(VideoLessonResources.DrawableRes.ic_cast_play)
        callback?.hideControls()
    }

    /**
     * Shows the play icon, logs the playing state as false and reports the error codes through
     * EnsureManager.
     */
    override fun onError(what: Int, extra: Int) {
        LogHelper.debug(TAG, "onError:$what $extra")
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play)
            .setImageResource(VideoLessonResources.DrawableRes.ic_cast_play)
        notifyPlayState(false)
        EnsureManager.ensureNotReachHere("ScreenCast error what: $what extra: $extra")
    }

    override fun onSeekComplete(position: Long) {
    }

    override fun onPositionUpdate(pts: Long, duration: Long) {
        // Callbacks with a zero or negative duration argument leave the fields and views
        // unchanged.
        if (duration <= 0) return
        position = duration
        this.duration = callback?.position ?: 0
        LogHelper.debug(TAG, "onPositionChange:$duration ${this.duration}")
        findViewById<ProgressBar>(VideoLessonResources.IdRes.progressbar).max = this.duration.toInt()
        findViewById<ProgressBar>(VideoLessonResources.IdRes.progressbar).progress = duration.toInt()
        findViewById<TextView>(VideoLessonResources.IdRes.position_tv).text =
            DateTimeUtils.formatDuration(duration)
        findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).text =
            DateTimeUtils.formatDuration(this.duration)
    }

    override fun onVolumeChanged(volume: Float) {
    }

    override fun onInfo(what: Int, extra: Int) {
    }

    override fun onDramaList(info: ServiceInfo?, dramaList: Array<DramaBean>?) {
    }

    override fun onDramaId(info: ServiceInfo?, dramaId: String?) {
    }

    /**
     * The root tap toggles the controls, the bottom button toggles playback, and the two text
     * buttons open the device list or leave casting. The play button uses DebouncedClickListener,
     * so only clicks that it counts as valid reach onValidClick.
     */
    private fun bindListeners() {
        setOnClickListener(::onRootClick)
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play).setOnClickListener(object :
            DebouncedClickListener() {
            override fun onValidClick(v: View) {
                // Reads the player status at click time: STATUS_START counts as playing, so the
                // button rotates from -90° and the player is paused; any other status rotates it
                // from 90° and resumes the player. The icon is set before the helper call, and the
                // 2000 ms hide countdown restarts after both.
                ViewTreeLifecycleOwner.get(v)?.lifecycleScope?.launch {
                    handler.removeCallbacks(hideRunnable)
                    val isPlaying =
                        ByteCastHelper.getPlayerStatus() == ByteCastPlayerStatus.STATUS_START
                    animateRotation(isPlaying)
                    if (isPlaying) {
                        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play)
                            .setImageResource(VideoLessonResources.DrawableRes.ic_cast_play)
                        ByteCastHelper.pause()
                    } else {
                        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play)
                            .setImageResource(VideoLessonResources.DrawableRes.ic_cast_pause)
                        ByteCastHelper.resume()
                    }
                    handler.postDelayed(hideRunnable, 2000L)
                }
            }
        })
        findViewById<TextView>(VideoLessonResources.IdRes.switch_device_tv).setOnClickListener(::onPlayClick)
        findViewById<TextView>(VideoLessonResources.IdRes.exit_cast_tv).setOnClickListener(::onReplayClick)
        findViewById<ImageView>(VideoLessonResources.IdRes.backBtn).setOnClickListener(::onBackClick)
    }

    /**
     * Does nothing while casting is unavailable. The progress bar's visibility stands for the
     * state of all controls: if they are shown, they are hidden now; otherwise they are shown and
     * hidden again after 2000 ms.
     */
    private fun onRootClick(view: View) {
        ViewTreeLifecycleOwner.get(this)?.lifecycleScope?.launch {
            if (!ByteCastHelper.isCastAvailable()) {
                return@launch
            }
            val isShowing =
                findViewById<ProgressBar>(VideoLessonResources.IdRes.progressbar).visibility == View.VISIBLE
            if (isShowing) {
                handler.removeCallbacks(hideRunnable)
                setControlsVisible(false)
            } else {
                setControlsVisible(true)
                handler.removeCallbacks(hideRunnable)
                handler.postDelayed(hideRunnable, 2000L)
            }
        }
    }

    /**
     * Opens the device list page, passing the value read from the VideoContext of this context.
     */
    private fun onPlayClick(view: View) {
        ByteCastHelper.jumpToDeviceListPage(context, VideoContext.a(this.context).f())
    }

    /**
     * Resets the overlay before leaving the cast session.
     */
    private fun onReplayClick(view: View) {
        onTap()
        ByteCastHelper.exit()
    }

    /**
     * Only acts when the context is a VideoLessonActivity; in any other context the back button
     * does nothing.
     */
    private fun onBackClick(view: View) {
        (context as? VideoLessonActivity)?.onBackPressed()
    }

    /**
     * Hides the spinner and the whole overlay, resets the position label and the progress bar to
     * zero, and cancels any pending hide. The duration label keeps its last text.
     */
    override fun onTap() {
        findViewById<ContentLoadingProgressBar>(VideoLessonResources.IdRes.loading_progress).hide()
        isVisible = false
        findViewById<TextView>(VideoLessonResources.IdRes.position_tv).text = "00:00"
        findViewById<ProgressBar>(VideoLessonResources.IdRes.progressbar).progress = 0
        handler.removeCallbacks(hideRunnable)
    }

    fun setCallback(callback: ScreencastContract.Controller?) {
        this.callback = callback
    }

    /**
     * Logs the cast playing state with the current VideoContext value, if a LessonLogger is found
     * for the context, and clears pendingUpdate.
     */
    private fun notifyPlayState(isPlaying: Boolean) {
        LessonLogger.fromContext(context)?.logScreenCastState(VideoContext.a(context).f(), isPlaying)
        pendingUpdate = false
    }

    /**
     * Shows or hides the play button, position label, progress bar and duration label together, so
     * onRootClick can check one of them to learn the state of all four. GONE is used when hiding,
     * so the hidden controls take no layout space.
     */
    private fun setControlsVisible(visible: Boolean) {
        if (!isVisible) return
        val visibility = if (visible) View.VISIBLE else View.GONE
        findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play).visibility = visibility
        findViewById<TextView>(VideoLessonResources.IdRes.position_tv).visibility = visibility
        findViewById<ProgressBar>(VideoLessonResources.IdRes.progressbar).visibility = visibility
        findViewById<TextView>(VideoLessonResources.IdRes.duration_tv).visibility = visibility
    }

    /**
     * Animates from the given angle back to 0° over 300 ms. With clockwise true it starts at -90°,
     * and the rising angle turns the icon clockwise. With false it starts at 90° and turns
     * counter-clockwise.
     */
    private fun animateRotation(clockwise: Boolean) {
        val rotation = if (clockwise) -90f else 90f
        ObjectAnimator.ofFloat(
            findViewById<ImageView>(VideoLessonResources.IdRes.iv_bottom_play),
            "rotation",
            rotation,
            0f
        ).apply {
            duration = 300L
            interpolator = this@ScreenCastLayerView.interpolator
            start()
        }
    }

    companion object {
        private const val TAG = "ScreenCastLayerView"
    }
}
