/*
 * Plays one audio file in a fragment, with a title, a seek bar, elapsed and total time labels, and
 * a play/pause button. A single MediaPlayer is built lazily from the url argument. Preparing it is
 * asynchronous. Button taps, seek bar releases and view creation post messages to the WeakHandler,
 * and handleMsg either acts at once or starts prepareAsync, leaving operateType to say what the
 * prepared callback should do. While audio plays, run() re-posts itself on the seek bar each
 * second to move the progress, and the isTiming flag ends that loop.
 */
package com.bytedance.ep.basebusiness.preview

import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.ies.uikit.base.AbsFragment
import com.edu.classroom.base.utils.formatDuration

class AudioPreviewFragment : AbsFragment(), WeakHandler.IHandler, Runnable {

    companion object {
        private const val URL = "url"
        private const val TITLE = "title"

        // operate types checked by the player's onPrepareListener
        private const val LOAD_MEDIA_INFO = "load_media_info"
        private const val PLAY_MEDIA = "play_media"

        // message types of handleMsg callback
        private const val ON_AUDIO_PREPARE_FAILED = 40001
        private const val PLAY_WITH_PREPARE_ASYNC = 40002
        private const val ON_PREPARED_DISPLAY_MEDIA_INFO = 40003

        private const val TAG = "log_tag_audio_preview"
        /**
         * The title and url travel in the arguments Bundle, so the getters below read them again
         * on every access.
         */
        fun newInstance(title: String?, url: String?): AudioPreviewFragment {
            val fragment = AudioPreviewFragment()
            fragment.arguments = Bundle().apply { putString(TITLE, title); putString(URL, url) }
            return fragment
        }
    }

    private val handler = WeakHandler(this)

    /**
     * Read only by onPrepareListener. It decides whether finishing preparation only fills in the
     * duration or also starts playback.
     */
    private var operateType: String = LOAD_MEDIA_INFO
    private var duration = 0

    private var needPlayWhenResumed: Boolean = false
    private var isSeeking = false
    private var isTiming = false
    private var isPrepared = false
    private var seekBarProgress: Int = 0

    /**
     * Playback starts at seekBarProgress, which was stored by handleMsg before prepareAsync. The
     * value is reset to 0 once it has been used.
     */
    private val onPrepareListener = MediaPlayer.OnPreparedListener {
        isPrepared = true
        initInfo(it)
        if (operateType == PLAY_MEDIA) {
            play(seekBarProgress)
        }
        seekBarProgress = 0
    }

    /**
     * Built on the first read of player. If setDataSource throws, for example for a bad url, the
     * lazy value stays null and every player?.call in the fragment does nothing.
     */
    private val playerLazy by lazy {
        var temp: MediaPlayer? = try {
            AppLogger.debug(TAG, "AudioPreviewFragment.player -> Creating mediaPlayer with url:${this.url}")
            MediaPlayer().apply {
                setDataSource(url)
                setOnPreparedListener(onPrepareListener)
                // The lambda's value is the Boolean from sendEmptyMessage. When the failure
                // message is queued, the error counts as handled, so MediaPlayer does not go on to
                // call the completion listener.
                setOnErrorListener { mp, what, extra ->
                    isPrepared = false
                    handler.sendEmptyMessage(ON_AUDIO_PREPARE_FAILED)
                }
            }.apply {
                AppLogger.debug(TAG, "AudioPreviewFragment.player -> Create mediaPlayer succeed.")
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "AudioPreviewFragment.player -> Create mediaPlayer failed with exception:$e")
            null
        }
        return@lazy temp
    }

    private val player: MediaPlayer?
        get() = playerLazy

    private val title: String?
        get() = arguments?.getString(TITLE)

    private val url: String?
        get() = arguments?.getString(URL)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(AppResources.LayoutIds.layout_audio_preview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        // Preparation starts here, after the views exist, because initInfo writes into them once
        // the player is ready.
        handler.sendEmptyMessage(ON_PREPARED_DISPLAY_MEDIA_INFO)
    }

    private fun initView() {
        view?.findViewById<TextView>(AppResources.Ids.tv_title)!!.text = title
        view?.findViewById<RoundChildFrameLayout>(AppResources.Ids.area_title_view)!!.apply {
            // Posting waits for layout, so the heights and the bottom position are real. If less
            // than 20dp is left below the title area, it moves up by its own height plus 20dp,
            // clamped at 0. For example, a 100px margin, a 60px height and 40px for 20dp gives 0.
            post {
                val parentView = this.parent as View
                val overflow = parentView.height - this.bottom
                if (overflow < ResourceUtils.dpToPxInt(20)) {
                    val lp = this.layoutParams as ConstraintLayout.LayoutParams
                    lp.topMargin = (lp.topMargin - (lp.height + ResourceUtils.dpToPxInt(20))).coerceAtLeast(0)
                    this.layoutParams = lp
                }
            }
        }
    }

    private fun initListener() {
        player?.setOnCompletionListener {
            AppLogger.debug(TAG, "AudioPreviewFragment.initListener.onCompletionListener -> Play completed.")
            stopTiming()
            needPlayWhenResumed = false
            // Setting progress to 0 also resets the elapsed time label through onProgressChanged.
            view?.findViewById<AppCompatSeekBar>(AppResources.Ids.seekbar)!!.progress = 0
            view?.findViewById<ImageView>(AppResources.Ids.iv_play_control)!!.setImageResource(AppResources.ResourceColors.play_btn)
        }
        view?.findViewById<AppCompatSeekBar>(AppResources.Ids.seekbar)!!.setOnSeekBarChangeListener(
                object : SeekBar.OnSeekBarChangeListener {
                    override fun onStartTrackingTouch(seekBar: SeekBar) {
                        isSeeking = true
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar) {
                        // The progress is in milliseconds because initInfo sets max to the
                        // duration. A release at 30000 seeks to 30 s.
                        handler.sendMessage(handler.obtainMessage(PLAY_WITH_PREPARE_ASYNC, seekBar.progress))
                        isSeeking = false
                    }

                    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                        // This runs for timer updates as well as drags, so the elapsed time label
                        // always follows the bar.
                        view?.findViewById<TextView>(AppResources.Ids.tv_current_duration)!!.text =
                                formatDuration(progress.toLong())
                    }
                }
        )
        view?.findViewById<ImageView>(AppResources.Ids.iv_play_control)!!.setOnClickListener {
            if (player?.isPlaying == true) {
                pause()
                // Cleared after pause() has set it, so a pause by the user is not undone by
                // onResume.
                needPlayWhenResumed = false
            } else {
                handler.sendEmptyMessage(PLAY_WITH_PREPARE_ASYNC)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Set only when pause() stopped audio that was playing, so returning resumes only playback
        // that onPause interrupted.
        if (needPlayWhenResumed) {
            handler.sendEmptyMessage(PLAY_WITH_PREPARE_ASYNC)
        }
    }

    override fun onPause() {
        super.onPause()
        pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Errors from release are swallowed so teardown always completes.
            player?.release()
        } catch (ignore: Throwable) {
        }
    }

    override fun handleMsg(msg: Message?) {
        if (msg == null) {
            return
        }
        when (msg.what) {
            PLAY_WITH_PREPARE_ASYNC -> {
                // A missing or non-Int obj becomes -1, which play() treats as "do not seek". A
                // button tap sends no obj, so playback continues from the current position.
                val seekBarProgress = msg.obj as? Int ?: -1
                this.seekBarProgress = seekBarProgress
                if (isPrepared) {
                    play(seekBarProgress)
                } else {
                    // Set before prepareAsync. If a preparation for LOAD_MEDIA_INFO is already
                    // running, the second prepareAsync throws and is caught, but the pending
                    // callback still sees PLAY_MEDIA and starts playback.
                    operateType = PLAY_MEDIA
                    try {
                        player?.prepareAsync()
                    } catch (ignore: Throwable) {
                        AppLogger.error(TAG, "AudioPreviewFragment.prepareAsync -> prepareAsync failed with exception:$ignore")
                    }
                }
            }
            ON_PREPARED_DISPLAY_MEDIA_INFO -> {
                if (isPrepared) {
                    // The player is already prepared, so there is no callback to wait for. The
                    // duration and seek bar are filled in directly.
                    player?.run { initInfo(this) }
                } else {
                    operateType = LOAD_MEDIA_INFO
                    try {
                        player?.prepareAsync()
                    } catch (ignore: Throwable) {
                        AppLogger.error(TAG, "AudioPreviewFragment.prepareAsync -> prepareAsync failed with exception:$ignore")
                    }
                }
            }
            ON_AUDIO_PREPARE_FAILED -> {
                context?.run {
                    ToastUtils.showToast(this, "播放失败")
                }
            }
        }
    }

    /**
     * The duration is in milliseconds and becomes the seek bar's max, so bar progress and player
     * position share one unit.
     */
    private fun initInfo(mediaPlayer: MediaPlayer) {
        duration = mediaPlayer.duration
        view?.findViewById<TextView>(AppResources.Ids.tv_total_duration)!!.text =
                formatDuration(duration.toLong())
        view?.findViewById<AppCompatSeekBar>(AppResources.Ids.seekbar)!!.apply {
            max = duration
            progress = 0
        }
    }

    private fun play(progress: Int = -1) {
        try {
            // Negative means no seek. Zero and above move the position before start, so a seek
            // while playing only jumps and does not restart.
            if (progress >= 0) {
                AppLogger.debug(TAG, "AudioPreviewFragment.play -> Seek to: $progress")
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    player?.seekTo(progress)
                } else {
                    // From API 26 the long overload with SEEK_CLOSEST_SYNC is used. Older devices
                    // only have seekTo(int).
                    player?.seekTo(progress.toLong(), MediaPlayer.SEEK_CLOSEST_SYNC)
                }
            }
            // Guarding on isPlaying keeps a seek during playback from restarting the timer or
            // resetting the icon.
            if (player != null && player?.isPlaying != true) {
                player?.start()
                startTiming()
                view?.findViewById<ImageView>(AppResources.Ids.iv_play_control)!!
                        .setImageResource(AppResources.ResourceColors.stop_btn)
                AppLogger.debug(TAG, "AudioPreviewFragment.play -> Play started.")
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "AudioPreviewFragment.play -> Play start failed with exception:$e")
        }
    }

    private fun pause() {
        // Returns early when nothing is playing, so needPlayWhenResumed stays unchanged for
        // onPause calls made while idle.
        if (player?.isPlaying != true) {
            return
        }
        try {
            player?.pause()
            stopTiming()
            needPlayWhenResumed = true
            view?.findViewById<ImageView>(AppResources.Ids.iv_play_control)!!
                    .setImageResource(AppResources.ResourceColors.play_btn)
            AppLogger.debug(TAG, "AudioPreviewFragment.pause -> Play paused.")
        } catch (e: Exception) {
            AppLogger.error(TAG, "AudioPreviewFragment.pause -> Play pause failed with exception:$e")
        }
    }

    /**
     * The isTiming guard keeps repeated play() calls from posting more than one update loop.
     */
    private fun startTiming() {
        if (!isTiming) {
            isTiming = true
            view?.findViewById<AppCompatSeekBar>(AppResources.Ids.seekbar)!!.post(this@AudioPreviewFragment)
        }
    }

    private fun stopTiming() {
        // Nothing is removed from the queue. The pending run() sees the flag on its next tick and
        // stops re-posting.
        isTiming = false
    }

    override fun run() {
        if (isTiming) {
            player?.let {
                // The bar is not updated while the user drags it, so their thumb position is not
                // overwritten before onStopTrackingTouch reads it.
                if (!isSeeking) {
                    view?.findViewById<AppCompatSeekBar>(AppResources.Ids.seekbar)?.progress = it.currentPosition
                }
            }
            view?.findViewById<AppCompatSeekBar>(AppResources.Ids.seekbar)?.postDelayed(this, 1000)
        }
    }
}
