package com.bytedance.ep.m_video_lesson.video.layer.gesture

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.provider.Settings
import android.media.AudioManager
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.RelativeLayout
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.ProgressParam
import com.bytedance.ep.m_video_lesson.video.layer.event.SwitchEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.VolumeChangeParams
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.event.Event
import com.ss.android.videoshop.layer.base.BaseLayer
import kotlin.math.abs

/**
 * The lesson player's gesture layer: its [GestureLayout] covers the player below the other
 * layers; a tap pauses a playing lesson and plays a paused one, a horizontal drag seeks by the
 * share of the player's width dragged, times the duration, telling the gesture progress layer the
 * target time while dragging (BONGO_VIDEO_PROGRESS_SHOW, then BONGO_VIDEO_PROGRESS_HIDE on release); a vertical drag on the right half
 * changes the music volume by the share of the player's height dragged, telling the volume layer
 * (VOLUME_CHANGE while dragging, VOLUME_CHANGE_END on release); one on the left half changes the
 * page's brightness the same way, telling the brightness layer (SwitchEvent on while dragging, off
 * on release, with the brightness in percent). A long press on a playing lesson plays it at twice
 * its speed until release, telling the fast play layer (BONGO_FIND_PLAYER_TO_LAUNCH_PLAY, then
 * BONGO_VIDEO_HIDE_FAST_PLAY_LAYER). Nothing acts while the toolbar is locked.
 * (VideoLayerController adds it on the player's first event, 100, as the course page hands it
 * the player's events.)
 */
class VideoGestureLayer : BaseLayer(), GestureFrameLayout.GestureCallback {

    var gestureLayout: GestureLayout? = null

    override fun getLayerType(): Int = LayerIds.GESTURE

    /** Whether the fill screen mode (the more-action panel's item, event FILL_SCREEN_MODE_CHANGE) is on. */
    var isFullScreenLocked = false
        private set

    override fun getSupportEvents(): ArrayList<Int> = arrayListOf(PlayerEvent.FILL_SCREEN_MODE_CHANGE)

    override fun handleVideoEvent(event: Event): Boolean {
        if (event.eventType != PlayerEvent.FILL_SCREEN_MODE_CHANGE) return false
        isFullScreenLocked = event.payload == true
        return true
    }

    override fun onCreateView(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        val layout = GestureLayout(context)
        layout.setGestureCallback(this)
        gestureLayout = layout
        return listOf(
            Pair(
                layout as View,
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            )
        )
    }

    private val mediaView: SimpleMediaView?
        get() = videoPlayer as? SimpleMediaView

    override fun isLocked(): Boolean = queryStateInquirer(ToolbarStateProvider::class.java)?.isLocked == true

    private var downX = 0f
    private var downY = 0f
    private var downVolume = 0
    private var changingVolume = false
    private var downBrightness = 0f
    private var changingBrightness = false
    private var changingProgress = false
    private var brightnessPercent = 0
    private var fastPlaying = false
    private var speedBeforeFastPlay = 1f

    private val longPress = Runnable {
        val player = mediaView ?: return@Runnable
        if (isLocked() || !player.isPlaying || changingVolume || changingBrightness) {
            return@Runnable
        }
        fastPlaying = true
        speedBeforeFastPlay = player.playbackParams?.speed ?: 1f
        player.a(a_2(SimpleMediaView.COMMAND_SPEED, FAST_PLAY_SPEED))
        player.notifyEvent(BaseEvent(PlayerEvent.BONGO_FIND_PLAYER_TO_LAUNCH_PLAY))
    }

    override fun onTouch(event: MotionEvent) {
        val player = mediaView ?: return
        val layout = gestureLayout ?: return
        val audioManager = layout.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
            layout.removeCallbacks(longPress)
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                changingVolume = false
                changingBrightness = false
                changingProgress = false
                layout.removeCallbacks(longPress)
                layout.postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = downY - event.y
                val slop = ViewConfiguration.get(layout.context).scaledTouchSlop
                if (abs(dy) > slop || abs(event.x - downX) > slop) {
                    layout.removeCallbacks(longPress)
                }
                if (!fastPlaying && !changingVolume && !changingBrightness && !changingProgress && !isLocked() &&
                    abs(event.x - downX) > slop && abs(event.x - downX) > abs(dy) && canSeek()) {
                    changingProgress = true
                }
                if (changingProgress) {
                    val duration = player.c().toLong()
                    player.notifyEvent(BaseEvent(PlayerEvent.BONGO_VIDEO_PROGRESS_SHOW,
                        ProgressParam(seekTarget(player, (event.x - downX).toInt()), duration)))
                }
                if (!fastPlaying && !changingVolume && !changingBrightness && !changingProgress && !isLocked() && layout.height > 0 &&
                    abs(dy) > abs(event.x - downX)) {
                    if (downX > layout.width / 2f) {
                        changingVolume = true
                    } else {
                        changingBrightness = true
                        downBrightness = currentBrightness(layout.context)
                    }
                }
                if (changingBrightness) {
                    val brightness = (downBrightness + dy / layout.height).coerceIn(0f, 1f)
                    findActivity(layout.context)?.window?.let { window ->
                        val params = window.attributes
                        params.screenBrightness = brightness
                        window.attributes = params
                    }
                    brightnessPercent = (brightness * 100).toInt()
                    player.notifyEvent(SwitchEvent(true, VolumeChangeParams(brightnessPercent, null)))
                }
                if (changingVolume) {
                    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val volume = (downVolume + dy * max / layout.height).toInt().coerceIn(0, max)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    player.notifyEvent(BaseEvent(PlayerEvent.VOLUME_CHANGE, VolumeChangeParams(volume, null)))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (fastPlaying) {
                fastPlaying = false
                player.a(a_2(SimpleMediaView.COMMAND_SPEED, speedBeforeFastPlay))
                player.notifyEvent(BaseEvent(PlayerEvent.BONGO_VIDEO_HIDE_FAST_PLAY_LAYER))
            } else if (changingVolume) {
                changingVolume = false
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                player.notifyEvent(BaseEvent(PlayerEvent.VOLUME_CHANGE_END, VolumeChangeParams(volume, true)))
            } else if (changingBrightness) {
                changingBrightness = false
                player.notifyEvent(SwitchEvent(false, VolumeChangeParams(brightnessPercent, true)))
            } else if (changingProgress) {
                changingProgress = false
                player.notifyEvent(BaseEvent(PlayerEvent.BONGO_VIDEO_PROGRESS_HIDE))
            }
        }
    }

    /** The page's brightness (0..1): its window's own, else the system's. */
    private fun currentBrightness(context: Context): Float {
        val own = findActivity(context)?.window?.attributes?.screenBrightness ?: -1f
        if (own >= 0f) {
            return own
        }
        return Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, 128) / 255f
    }

    private fun findActivity(context: Context?): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }

    override fun canSeek(): Boolean = (mediaView?.c() ?: 0) > 0

    override fun onTap() {
        val player = mediaView ?: return
        // before a lesson is chosen there is nothing to play
        if (isLocked() || player.playEntity == null) {
            return
        }
        if (player.isPlaying) {
            player.pause()
        } else {
            player.play()
        }
    }

    override fun onSeek(distance: Int) {
        val player = mediaView ?: return
        if ((gestureLayout?.width ?: 0) <= 0 || player.c() <= 0) {
            return
        }
        player.seekTo(seekTarget(player, distance))
    }

    /** Where a horizontal drag of [distance] px leads: its share of the player's width, times the duration. */
    private fun seekTarget(player: SimpleMediaView, distance: Int): Long {
        val width = gestureLayout?.width ?: 0
        val duration = player.c().toLong()
        if (width <= 0 || duration <= 0) {
            return player.currentPosition
        }
        val target = player.currentPosition + distance.toLong() * duration / width
        return target.coerceIn(0L, duration)
    }

    override fun canResize(): Boolean = false

    override fun onFullScreenChanged(isFullScreen: Boolean) {
    }

    companion object {
        private const val FAST_PLAY_SPEED = 2f
    }
}
