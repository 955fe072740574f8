/*
 * Android GestureDetector listener that turns raw touches into calls on a VolumeBrightnessGesture
 * callback. onDown records the touch origin, plus the playback seek bar's progress when a playback
 * fragment is set, so later scrolls have a starting point. onScroll forwards single-finger moves
 * only while a playback fragment is set. Taps report the callback's enabled flags and default to
 * true when there is no callback. Fling is never consumed.
 */
package com.bytedance.ep.m_classroom.mask

import android.view.GestureDetector.OnDoubleTapListener
import android.view.GestureDetector.OnGestureListener
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.mask.playback.PlaybackMaskFragment

class MaskGestureListener : OnDoubleTapListener, OnGestureListener {
    var callback: VolumeBrightnessGesture? = null

    var playbackFragment: PlaybackMaskFragment? = null

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        return callback?.isDoubleClickEnabled() ?: true
    }

    override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
        return false
    }

    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        return callback?.isSingleClickEnabled() ?: true
    }

    override fun onDown(e: MotionEvent?): Boolean {
        playbackFragment?.run {
            // A detached view or a missing seek bar records 0 as the last progress.
            lastProgress = this.view?.findViewById<AppCompatSeekBar?>(ClassroomResources.Id.playbackSeekBar)?.progress ?: 0
        }
        // A null event records the start point as 0f, 0f.
        callback?.startX = e?.x ?: 0f
        callback?.startY = e?.y ?: 0f
        callback?.lastY = e?.y ?: 0f
        // Returning true from onDown lets the touch handling keep receiving the rest of the
        // gesture, so scroll and tap callbacks can follow.
        return true
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return true
    }

    /**
     * 单指滑动时把 [ev2] 的坐标交给回调
     */
    override fun onScroll(ev1: MotionEvent?, ev2: MotionEvent?, offsetX: Float, offsetY: Float): Boolean {
        // Multi-finger or null events return false. A single-finger scroll with no playback
        // fragment still returns true but reaches no callback.
        if (ev2?.pointerCount == 1 && ev1?.pointerCount == 1) {
            if (playbackFragment != null) {
                callback?.onScroll(ev2.x, ev2.y)
            }
        } else {
            return false
        }
        return true
    }

    override fun onFling(ev1: MotionEvent?, ev2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
        // Long press is only notified here. Any end of the long press is left to the callback's
        // own handling.
        callback?.notifyLongPress()
    }

}
