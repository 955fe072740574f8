package com.bytedance.ep.m_video_lesson.video.layer.gesture

import android.content.Context
import android.media.AudioManager
import android.util.Pair
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds
import com.bytedance.ep.m_video_lesson.video.layer.event.PlayerEvent
import com.bytedance.ep.m_video_lesson.video.layer.event.VolumeChangeParams
import com.bytedance.ep.m_video_lesson.video.layer.toolbar.ToolbarStateProvider
import com.ss.android.videoshop.mediaview.SimpleMediaView
import com.ss.android.videoshop.event.BaseEvent
import com.ss.android.videoshop.layer.base.BaseLayer
import kotlin.math.abs

/**
 * The lesson player's gesture layer: its [GestureLayout] covers the player below the other
 * layers; a tap pauses a playing lesson and plays a paused one, a horizontal drag seeks by the
 * share of the player's width dragged, times the duration; a vertical drag on the right half
 * changes the music volume by the share of the player's height dragged, telling the volume layer
 * (VOLUME_CHANGE while dragging, VOLUME_CHANGE_END on release). Nothing acts while the toolbar is
 * locked.
 * (VideoLayerController, which would add it on the player's first event, is out of the build: the
 * course page adds it.)
 */
class VideoGestureLayer : BaseLayer(), GestureFrameLayout.GestureCallback {

    var gestureLayout: GestureLayout? = null

    override fun getLayerType(): Int = LayerIds.GESTURE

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

    override fun onTouch(event: MotionEvent) {
        val player = mediaView ?: return
        val layout = gestureLayout ?: return
        val audioManager = layout.context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                downVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                changingVolume = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = downY - event.y
                if (!changingVolume && !isLocked() && layout.height > 0 && downX > layout.width / 2f &&
                    abs(dy) > abs(event.x - downX)) {
                    changingVolume = true
                }
                if (changingVolume) {
                    val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    val volume = (downVolume + dy * max / layout.height).toInt().coerceIn(0, max)
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
                    player.notifyEvent(BaseEvent(PlayerEvent.VOLUME_CHANGE, VolumeChangeParams(volume, null)))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (changingVolume) {
                changingVolume = false
                val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                player.notifyEvent(BaseEvent(PlayerEvent.VOLUME_CHANGE_END, VolumeChangeParams(volume, true)))
            }
        }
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
        val width = gestureLayout?.width ?: 0
        val duration = player.c().toLong()
        if (width <= 0 || duration <= 0) {
            return
        }
        val target = player.currentPosition + distance.toLong() * duration / width
        player.seekTo(target.coerceIn(0L, duration))
    }

    override fun canResize(): Boolean = false

    override fun onFullScreenChanged(isFullScreen: Boolean) {
    }
}
