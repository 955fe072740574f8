/*
 * Draws a two-bar progress panel and turns horizontal drags into seeks. Playback and buffer values
 * arrive as percentages and are scaled onto both bars' shared 0 to 10000 range. At rest
 * firstSeekBar shows progress; during a drag, secondSeekBar and a time label replace it.
 * onTouchEvent owns the dragging flag: it switches the panel into and out of the drag state and
 * reports start and stop to onSSSeekBarChangeListener. While dragging is set, setPlayProgress
 * ignores updates, so playback does not overwrite the dragged position.
 */
package com.bytedance.ep.m_home.selection.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_home.binding.SeekBarPanelBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class ProgressBarView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var seekListener: SeekBar.OnSeekBarChangeListener? = null

    /**
     * Holds milliseconds; the setter formats it once as mm:ss in UTC, so 90500 becomes 01:30 for
     * the drag label.
     */
    var duration = 0
        set(durationMs) {
            field = durationMs
            durationText = SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(durationMs.toLong()))
        }

    private val binding = SeekBarPanelBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Integer math: a scaled slop of 16 px gives 12 px to start a drag and a 3 px step once
     * dragging.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop * 3 / 4
    private val dragThreshold = touchSlop / 4

    /**
     * Anchor of the last counted move; it advances only when a move passes the threshold, so
     * smaller moves add up instead of being lost.
     */
    private var lastX: Float? = null
    private var lastY: Float? = null

    private var dragging = false

    private var durationText = "00:00"

    var onSSSeekBarChangeListener: SeekBar.OnSeekBarChangeListener?
        get() = seekListener
        set(value) {
            seekListener = value
        }

    companion object {}

    init {
        binding.secondSeekBar.max = 10000
        binding.firstSeekBar.max = 10000
        binding.firstSeekBar.thumb = null

        binding.firstSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Forwards dragging in place of fromUser, so the listener sees true only for
                // changes made by seekBy during a drag.
                onSSSeekBarChangeListener?.onProgressChanged(seekBar, progress, dragging)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    fun show() {
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }

    private fun showDragState() {
        binding.secondSeekBar.visibility = View.VISIBLE
        binding.panelText.visibility = View.VISIBLE
        binding.firstSeekBar.visibility = View.GONE
        // Reports secondSeekBar, whose progress setProgressInternal keeps equal to firstSeekBar's,
        // so the listener can read the position from it.
        onSSSeekBarChangeListener?.onStartTrackingTouch(binding.secondSeekBar)
    }

    private fun resetDragState() {
        binding.secondSeekBar.visibility = View.GONE
        binding.panelText.visibility = View.GONE
        binding.firstSeekBar.visibility = View.VISIBLE
        onSSSeekBarChangeListener?.onStopTrackingTouch(binding.secondSeekBar)
    }

    private val playProgress: Int
        get() {
            return binding.firstSeekBar.progress
        }

    private fun setProgressInternal(progress: Int) {
        // Clamps to the bars' range: 10500 becomes 10000 and -3 becomes 0.
        val finalProgress = max(min(progress, 10000), 0)
        binding.firstSeekBar.progress = finalProgress
        binding.secondSeekBar.progress = finalProgress
    }

    fun setBufferProgress(progress: Float) {
        // Converts a 0 to 100 percentage to the bar range, so 37.5 becomes 3750; unlike play
        // progress, it is not clamped.
        val progressInner = (progress * 10000 / 100.0f).toInt()
        binding.firstSeekBar.secondaryProgress = progressInner
        binding.secondSeekBar.secondaryProgress = progressInner
    }

    fun setPlayProgress(progress: Float) {
        // Skipped during a drag so the position being chosen stays put.
        if (dragging) return
        setProgressInternal((progress * 10000 / 100.0f).toInt())
    }

    private fun seekBy(delta: Float) {
        // Maps a pixel delta over 90% of the width onto the full range and adds 1 before
        // truncating: with width 1000, delta 45 and progress 2000, the result is 2000 + 500 + 1 =
        // 2501.
        setProgressInternal((playProgress + delta / (this.width * 0.9f) * 10000 + 1f).toInt())
        // Long math: 2501 of a 120000 ms duration is 30012 ms, shown as 00:30/02:00.
        val progress = playProgress.toLong() * duration / 10000
        binding.panelText.text =
            SimpleDateFormat(
                "mm:ss",
                Locale.CHINA
            ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(progress.toLong())) + "/" + durationText
    }

    // A horizontal drag past the touch slop seeks; a tap without dragging is a click.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) return true

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Measured from the last anchor, or from 0 if no ACTION_DOWN set one.
                val delta = event.x - (lastX ?: 0f)
                if (dragging) {
                    if (abs(delta) > dragThreshold) {
                        lastX = event.x
                        lastY = event.y
                        seekBy(delta)
                    }
                } else {
                    if (abs(delta) > touchSlop) {
                        // Once a drag starts, parents are told not to intercept, so a scrolling
                        // container cannot take the gesture mid-seek.
                        requestDisallowInterceptTouchEvent(true)
                        dragging = true
                        lastX = event.x
                        lastY = event.y
                        showDragState()
                        seekBy(delta)
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                requestDisallowInterceptTouchEvent(false)
                if (dragging) {
                    dragging = false
                    resetDragState()
                } else {
                    // A gesture that never passed the slop counts as a click, which the owner
                    // handles through setOnClickListener.
                    performClick()
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                requestDisallowInterceptTouchEvent(false)
                if (dragging) {
                    dragging = false
                    resetDragState()
                }
            }
        }

        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true
    }

}
