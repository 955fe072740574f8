/*
 * Drives a ProgressBarView from player events and turns its drags and taps back into player
 * requests. a(context, inflater) creates the view and attaches a seek listener and a click
 * listener; before that, every update is a no-op because progressView is null. In a(event), code
 * 200 feeds play position, 108 feeds buffer level and 7002 refreshes the duration and shows the
 * bar. Code 101 resets progress to 0, and codes 102, 106, 113 and 116 hide the bar.
 */
package com.bytedance.ep.m_home.selection.player

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.bytedance.ep.m_home.selection.video.SlotCodes
import com.bytedance.ep.m_video.event.ContextCommand
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.c.c_2
import com.ss.android.videoshop.event.CodeEvent
import com.ss.android.videoshop.event.PositionEvent
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.utils.ProgressUtils
import com.ss.android.videoshop.e.a.b_2

open class ProgressPlayerLayer : b_2() {

    /**
     * Codes handed out through c(); a(event) has a branch for each listed code.
     */
    private val supportedEvents = arrayListOf<Int>(
        101,
        102,
        108,
        200,
        106,
        102,
        113,
        116,
        7002,
    )

    private fun onPanelClick(it: View) {
        c(c_2(7004))
    }

    override fun c() = supportedEvents

    private var progressView: ProgressBarView? = null

    private fun resetAndShow() {
        updateDuration()
        progressView?.show()
    }

    private fun hideProgress() {
        progressView?.hide()
    }

    /**
     * SlotCodes gives 100 here.
     */
    override fun b() = SlotCodes.getStartSlot()

    private fun bindSeekListener() {
        progressView?.onSSSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Fires when a drag starts, before the user has picked a position.
                execCommand(ContextCommand())
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val progress = seekBar?.progress ?: return
                // Returns without seeking when V() or its c() is null; with progress 2500 and
                // total 200000, the request carries 50000.
                val total = V()?.c() ?: return
                // progress runs from 0 to 10000; seek to the matching position
                a(a_2(209, (progress.toFloat() / 10000 * total).toLong()))
            }
        }
        progressView?.setOnClickListener(this::onPanelClick)
    }

    fun updateDuration() {
        val playResult = V() ?: return
        val duration = playResult.c()
        // ProgressBarView formats this value as milliseconds for its drag label; without V(), the
        // old duration stays.
        progressView?.duration = duration.toInt()
    }

    private fun applyPlayProgress(progress: Float) {
        progressView?.setPlayProgress(progress)
    }

    private fun applyBufferProgress(progress: Float) {
        progressView?.setBufferProgress(progress)
    }

    override fun a(event: g): Boolean {
        when (event.g()) {
            101 -> {
                applyPlayProgress(0F)
            }
            102 -> {
                hideProgress()
            }
            106 -> {
                hideProgress()
            }
            200 -> {
                // The cast fails at runtime unless every 200 event is a PositionEvent.
                event as PositionEvent
                // setPlayProgress expects 0 to 100 and multiplies by 100, so 50 lands at 5000 on
                // the bar.
                applyPlayProgress(ProgressUtils.getPercent(event.position, event.duration))
            }
            108 -> {
                // The event's code is used directly as the buffer percentage.
                applyBufferProgress((event as CodeEvent).code.toFloat())
            }
            113,
            116 -> {
                hideProgress()
            }
            7002 -> {
                // Sets the duration before showing, so the drag label is right on the first drag.
                resetAndShow()
            }
        }
        return super.a(event)
    }

    override fun a(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        val progressBar = ProgressBarView(context)
        progressView = progressBar
        val layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        )
        bindSeekListener()
        return listOf(Pair(progressBar, layoutParams))
    }
}
