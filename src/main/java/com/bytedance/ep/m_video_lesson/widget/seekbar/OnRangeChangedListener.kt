package com.bytedance.ep.m_video_lesson.widget.seekbar

/**
 * Hears a [RangeSeekBar]: while the finger moves, changes come with isDragging true; where it
 * settles (on release, or a value set by code) they come once more with false.
 */
interface OnRangeChangedListener {
    fun onStartTouch(view: RangeSeekBar?, isLeft: Boolean)

    fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float, isDragging: Boolean)

    fun onStopTouch(view: RangeSeekBar?, isLeft: Boolean)

    fun onStepChanged(view: RangeSeekBar?, step: Int, isDragging: Boolean)
}
