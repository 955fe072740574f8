/*
 * Playback screen layered over the mask fragment: it binds the play button, seek bar and speed
 * picker to MaskPlaybackViewModel and mirrors that view model's LiveData back into the same views.
 * observeStates creates the view model and registers the observers, so it must run before onStart,
 * onStop, the listeners set in lateInitView or any helper here touch playbackViewModel. User
 * actions go one way into the view model, which drives the player. Player callbacks come back as
 * LiveData updates handled here. The tip layout is shared by the seek-progress text and the
 * speed-change text, and each show/hide pair toggles the layout together with its own text.
 */
package com.drariza.scene.teach.mask

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.drariza.scene.teach.TeachResources.ColorIds
import com.drariza.scene.teach.TeachResources.StringIds
import com.drariza.scene.teach.TeachResources.ViewIds

internal class MaskPlaybackFragment : MaskFragment() {
    /**
     * Assigned in observeStates; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playbackViewModel: MaskPlaybackViewModel
    /**
     * Starts false, so the first playSpeed emission only arms this flag and shows no tip. LiveData
     * delivers its current value (initially 1.0) on observe, and that is the emission skipped.
     * Later speed changes show the tip.
     */
    private var shouldShowPlaySpeedDialog = false

    override fun onStop() {
        super.onStop()
        // The view model records whether playback was running before it stops the player, so
        // onStart can restore that state.
        playbackViewModel.pause()
    }

    override fun onStart() {
        super.onStart()
        playbackViewModel.resume()
    }

    override fun lateInitView() {
        super.lateInitView()
        requireView().findViewById<View>(ViewIds.play_controller_bar).visibility = View.VISIBLE
        requireView().findViewById<Button>(ViewIds.play_btn)?.setOnClickListener { playbackViewModel.togglePlay() }
        requireView().findViewById<SeekBar>(ViewIds.play_seek_bar)?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Marks seeking before the drag starts, so the view model drops player progress
                // callbacks that would otherwise pull the thumb back under the finger.
                playbackViewModel.setSeeking(true)
                if (seekBar != null) {
                    showSeekProgressDialog()
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                playbackViewModel.setSeeking(false)
                // Clearing seeking first lets player progress updates flow again. A null seekBar
                // seeks to 0 ms.
                playbackViewModel.seekTo(seekBar?.progress ?: 0)
                hideSeekProgressDialog()
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags preview the time. Programmatic progress set by the progress
                // observer also lands here, but it is skipped because seeking is false then.
                if (playbackViewModel.isSeeking()) {
                    playbackViewModel.previewSeekTime(progress)
                }
            }
        })
        // Tapping the speed label opens the picker, and tapping the picker's own layout closes it
        // again.
        requireView().findViewById<TextView>(ViewIds.play_speed_text)?.setOnClickListener { requireView().findViewById<ConstraintLayout>(ViewIds.play_speed_layout)?.visibility = View.VISIBLE }
        requireView().findViewById<ConstraintLayout>(ViewIds.play_speed_layout)?.setOnClickListener { requireView().findViewById<ConstraintLayout>(ViewIds.play_speed_layout)?.visibility = View.INVISIBLE }
        // Each radio id maps to a fixed multiplier; an id outside these five changes nothing.
        requireView().findViewById<RadioGroup>(ViewIds.play_speed_group)?.setOnCheckedChangeListener { _, i ->
            if (i == ViewIds.play_speed_0_8x) {
                changePlaySpeed(0.8f)
            } else if (i == ViewIds.play_speed_1x) {
                changePlaySpeed(1.0f)
            } else if (i == ViewIds.play_speed_1_25x) {
                changePlaySpeed(1.25f)
            } else if (i == ViewIds.play_speed_1_5x) {
                changePlaySpeed(1.5f)
            } else if (i == ViewIds.play_speed_2x) {
                changePlaySpeed(2.0f)
            }
        }
    }

    private fun changePlaySpeed(speed: Float) {
        playbackViewModel.setPlaySpeed(speed)
    }

    private fun showPlaySpeedChangeDialog(speedValue: String) {
        val tipStart = resources.getString(StringIds.play_speed_change_text_part1)
        val tipEnd = resources.getString(StringIds.play_speed_change_text_part2)
        // speedValue comes from Float.toString, so 1.25 gives "1.25" and 2.0 gives "2.0".
        val speedText = "${speedValue}倍速 "
        val format = SpannableStringBuilder("${tipStart}${speedText}${tipEnd}")
        // Colors only the speed part. With a 3-character tipStart and a 5-character speedText, the
        // span covers indices 3 up to 8.
        format.setSpan(ForegroundColorSpan(resources.getColor(ColorIds.play_speed_highlight)), tipStart.length, tipStart.length + speedText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(ViewIds.play_speed_tip_text)?.text = format
        requireView().findViewById<TextView>(ViewIds.play_speed_tip_text)?.visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.play_tip_layout)?.visibility = View.VISIBLE
        // Hides the tip after 1000 ms. The view check skips the hide if the fragment's view was
        // destroyed meanwhile, because requireView would throw.
        requireView().findViewById<ConstraintLayout>(ViewIds.play_tip_layout)?.postDelayed({ if (view != null) hidePlaySpeedChangeDialog() }, 1000)
    }

    private fun hidePlaySpeedChangeDialog() {
        requireView().findViewById<TextView>(ViewIds.play_speed_tip_text)?.visibility = View.INVISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.play_tip_layout)?.visibility = View.INVISIBLE
    }

    override fun observeStates() {
        super.observeStates()
        playbackViewModel = createViewModel(MaskPlaybackViewModel::class.java)
        // The button is selected exactly while the last reported status is playing.
        playbackViewModel.playStatus.observe(viewLifecycleOwner, Observer<Boolean> { playStatus -> requireView().findViewById<Button>(ViewIds.play_btn)?.isSelected = playStatus })
        playbackViewModel.timeText.observe(viewLifecycleOwner, Observer<String> { currentTime ->
            requireView().findViewById<TextView>(ViewIds.current_time_text)?.text = currentTime
            // The seek tip shows current over total, for example "01:05 / 10:00". It also updates
            // during drags, because previewSeekTime writes timeText too.
            requireView().findViewById<TextView>(ViewIds.seek_progress_text)?.text = "${currentTime} / ${playbackViewModel.getFormattedTime()}"
        })
        playbackViewModel.duration.observe(viewLifecycleOwner, Observer<Int> { totalTime ->
            requireView().findViewById<SeekBar>(ViewIds.play_seek_bar)?.max = totalTime
            requireView().findViewById<TextView>(ViewIds.total_time_text)?.text = playbackViewModel.getFormattedTime()
        })
        playbackViewModel.progress.observe(viewLifecycleOwner, Observer<Int> { playProgress -> requireView().findViewById<SeekBar>(ViewIds.play_seek_bar)?.progress = playProgress })
        playbackViewModel.bufferProgress.observe(viewLifecycleOwner, Observer<Int> { bufferProgress -> requireView().findViewById<SeekBar>(ViewIds.play_seek_bar)?.secondaryProgress = bufferProgress })
        playbackViewModel.playSpeed.observe(viewLifecycleOwner, Observer<Float> { speed ->
            requireView().findViewById<ConstraintLayout>(ViewIds.play_speed_layout)?.visibility = View.INVISIBLE
            if (shouldShowPlaySpeedDialog) {
                showPlaySpeedChangeDialog(speed.toString())
            } else {
                shouldShowPlaySpeedDialog = true
            }
            requireView().findViewById<TextView>(ViewIds.play_speed_text)?.text = "${speed}X"
        })
    }

    private fun showSeekProgressDialog() {
        requireView().findViewById<ConstraintLayout>(ViewIds.play_tip_layout)?.visibility = View.VISIBLE
        requireView().findViewById<TextView>(ViewIds.seek_progress_text)?.visibility = View.VISIBLE
    }

    private fun hideSeekProgressDialog() {
        requireView().findViewById<ConstraintLayout>(ViewIds.play_tip_layout)?.visibility = View.INVISIBLE
        requireView().findViewById<TextView>(ViewIds.seek_progress_text)?.visibility = View.INVISIBLE
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        showMask()
        delayHideMask(view)
    }
}
