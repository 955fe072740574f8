package com.bytedance.ep.m_video_lesson.video.layer.slice.contract

import android.animation.TimeInterpolator
import androidx.core.view.animation.PathInterpolatorCompat
import com.bytedance.ep.rpc_idl.business_model.lesson.VideoSliceWrapper
import com.ss.android.videoshop.event.g

/**
 * The slice panel (VideoSliceView) and its layer (VideoLessonSliceLayer): the layer drives the
 * panel through [ViewApi] and the panel reports back through [Callback]. Positions and times are
 * in ms, as the player gives them.
 */
interface SliceContract {

    /** What the panel asks of its layer; the layer answers under its own member names. */
    interface Callback {
        /** The player's position. */
        fun getCurrentPosition(): Int

        /** The player's duration. */
        fun getDuration(): Int

        /** Whether the player fills the screen. */
        fun isPlaying(): Boolean

        /** Whether the video is a vertical one. */
        fun isPlaybackActive(): Boolean

        /** Restarts the idle countdown that hides the panel. */
        fun scheduleAutoHide()

        /** Stops the idle countdown while the user works the panel. */
        fun onVideoPrepared()

        /** The panel has come up. */
        fun onPause()

        /** The user starts dragging the panel's seek bar. */
        fun onPlaybackStarted()

        /** The user let go of the panel's seek bar. */
        fun onVideoStopped()

        /** Seeks the player to [position]. */
        fun onPositionChanged(position: Int)

        /** Sends an event of the panel to the player. */
        fun onVideoEvent(event: g)
    }

    /** The panel as its layer drives it. */
    interface ViewApi {
        fun getBottomHeight(): Float

        fun setTotalTime(second: Int)

        fun setCurrentPosition(second: Int)

        /** Shows the slices; false when there is nothing to show. */
        fun setSlices(slices: List<VideoSliceWrapper>): Boolean

        fun setSeekProgress(progress: Float)

        fun isSeeking(): Boolean

        fun startDragging()

        fun stopDragging()

        /** Slides the panel in; [slice] runs once it is in. */
        fun showContainer(
            interpolator: TimeInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f),
            duration: Long = 200L,
            slice: (() -> Unit)?
        )

        /** Slides the panel out; [slice] runs once it is out (at once when it was not shown). */
        fun hideContainer(
            interpolator: TimeInterpolator = PathInterpolatorCompat.create(0.25f, 0.1f, 0.25f, 1.0f),
            duration: Long = 200L,
            slice: (() -> Unit)?
        )
    }
}
