/*
 * Wraps a seek bar and two time labels in a constraint layout and exposes playback progress,
 * buffered progress and elapsed and total times as properties. Each property setter writes its
 * value straight into the inflated views. User drags on the seek bar go only to whichever listener
 * is assigned through the listener property.
 */
package com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.progress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.databinding.SeekBarProgressBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class BannerVideoProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this layout on first use, so the first property read or write is what creates
     * the child views.
     */
    val binding: SeekBarProgressBinding by lazy { SeekBarProgressBinding.inflate(LayoutInflater.from(context), this) }

    var playDuration: Long = 0L
        set(value) {
            field = value
            // Milliseconds are formatted in UTC so the device time zone adds no offset, e.g.
            // 125000 shows as 02:05.
            binding.currentTimeText.text = SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(value))
        }
    var totalDuration: Long = 0L
        set(value) {
            field = value
            binding.durationText.text = SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(value))
        }
    /**
     * Backed by the seek bar's secondary progress, so it shares the bar's own range with progress.
     */
    var bufferProgress: Int
        get() = binding.seekBar.secondaryProgress
        set(value) {
            binding.seekBar.secondaryProgress = value
        }
    var progress: Int
        get() = binding.seekBar.progress
        set(value) {
            binding.seekBar.progress = value
        }

    fun hide() {
        visibility = GONE
    }

    fun show() {
        visibility = VISIBLE
    }

    var onSSSeekBarChangeListener: SeekBar.OnSeekBarChangeListener? = null
        set(value) {
            field = value
            // Replaces any listener the seek bar already had, and assigning null leaves it with
            // none.
            binding.seekBar.setOnSeekBarChangeListener(value)
        }
}
