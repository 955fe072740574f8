/*
 * Wraps a video control bar: play/pause and download buttons, a seekbar with position and duration
 * text, and a thin bottom progress bar that shows while the controls are hidden. The host supplies
 * behaviour through the nullable callback properties, and the layer only draws the state pushed in
 * through updateProgress, updatePlayState, setBufferProgress and updateVisibility. During a drag,
 * onStartTrackingTouch sets tracking and calls startSeeking, onProgressChanged stores the value
 * and previews its time through getSeekPos, and onStopTrackingTouch passes the stored value to
 * seekToPos.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import com.bytedance.ep.m_gallery.R
import com.ss.android.videoshop.utils.VideoUIUtils

/**
 * 视频控制条封装：点击播放按钮、拖动seekbar时的相应
 */
internal class VideoToolbarLayer : FrameLayout, SeekBar.OnSeekBarChangeListener {

    /**
     * Every view getter calls findViewById on each access, so none of them works until init has
     * inflated the layout.
     */
    private val seekBar: SeekBar
        get() = findViewById(R.id.play_seekbar)
    /**
     * True only between the start and the stop of a touch on the seekbar, so onProgressChanged can
     * ignore programmatic updates while the user drags.
     */
    private var tracking = false
    /**
     * Last seekbar value as a float, in the seekbar's own range; the same value goes to getSeekPos
     * while dragging and to seekToPos on release.
     */
    private var progress = 0f
    private val currentTv: TextView
        get() = findViewById(R.id.play_position_view)
    private val durationTv: TextView
        get() = findViewById(R.id.duration_view)
    private val playIv: ImageView
        get() = findViewById(R.id.video_btn_play_ctrl)
    private val downloadBtn: ImageView
        get() = findViewById(R.id.gallery_btn_download)
    private val bottomProgressBar: ProgressBar
        get() = findViewById(R.id.bottom_progress)

    internal var togglePlayOrPause: (() -> Unit)? = null
    internal var download: (() -> Unit)? = null
    /**
     * Turns a seekbar value into a time position for currentTv; while it is null, dragging leaves
     * the text unchanged.
     */
    internal var getSeekPos: ((progress: Float) -> Long)? = null
    internal var seekToPos: ((progress: Float) -> Unit)? = null
    internal var startSeeking: (() -> Unit)? = null
    /**
     * Read only by updateVisibility, so a change shows on its next call.
     */
    internal var canDownload = false

    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet)

    init {
        // Must run before the listeners are set, because the getters look up children of this
        // inflated layout.
        inflate(context, R.layout.video_toolbar_layer, this)
        playIv.setOnClickListener(::onPlayClick)
        downloadBtn.setOnClickListener(::onDownloadClick)
        seekBar.setOnSeekBarChangeListener(this)
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
        tracking = true
        startSeeking?.invoke()
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
        tracking = false
        // Seeking happens once, on release, using whatever onProgressChanged stored last.
        seekToPos?.invoke(progress)
    }

    fun updatePlayState(playing: Boolean) {
        playIv.setImageResource(
            if (playing) R.drawable.pause_icon
            else R.drawable.play_icon
        )
    }

    private fun onPlayClick(view: View) {
        togglePlayOrPause?.invoke()
    }

    private fun onDownloadClick(view: View) {
        download?.invoke()
    }

    fun updateProgress(position: Long, duration: Long) {
        durationTv.text = VideoUIUtils.formatTime(duration)
        currentTv.text = VideoUIUtils.formatTime(position)
        val curProgress = VideoUIUtils.getProgressPercent(position, duration)
        // Setting progress in code calls onProgressChanged with fromUser false, so outside a drag
        // currentTv is formatted a second time through getSeekPos.
        seekBar.progress = curProgress
        bottomProgressBar.progress = curProgress
    }

    /**
     * With progressBarOnly the bottom bar always shows and the seekbar never does; otherwise
     * exactly one of the two shows, the seekbar when visible is true. Download needs both visible
     * and canDownload.
     */
    fun updateVisibility(visible: Boolean, progressBarOnly: Boolean) {
        playIv.visibility = if (visible) View.VISIBLE else View.GONE
        downloadBtn.visibility = if (visible && canDownload) View.VISIBLE else View.GONE
        if (progressBarOnly) {
            bottomProgressBar.visibility = View.VISIBLE
            seekBar.visibility = View.GONE
        } else {
            bottomProgressBar.visibility = if (visible) View.GONE else View.VISIBLE
            seekBar.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    override fun onProgressChanged(bar: SeekBar?, value: Int, fromUser: Boolean) {
        // 拖动过程中只响应用户触发的进度变化
        if (tracking && !fromUser) {
            return
        }
        // Stored before the getSeekPos check, so a release still seeks even when there is no
        // preview callback.
        progress = value.toFloat()
        val seekPos = getSeekPos?.invoke(progress) ?: return
        currentTv.text = VideoUIUtils.formatTime(seekPos)
    }

    /**
     * The buffer uses the same scale as the primary progress and is applied to both bars so they
     * match.
     */
    fun setBufferProgress(progress: Int) {
        seekBar.secondaryProgress = progress
        bottomProgressBar.secondaryProgress = progress
    }

    fun setMaxProgress(max: Int) {
    }
}
