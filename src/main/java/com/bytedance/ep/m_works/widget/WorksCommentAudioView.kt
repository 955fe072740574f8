/*
 * Shows a voice comment as a row holding a play/pause icon, a Lottie waveform and a duration
 * label, all taken from an inflated layout. The caller picks one of three animation sizes, reports
 * play state through setPlaying and sets the length through setDuration. Each method only changes
 * the child views and keeps no playback state of its own. The children are looked up once in the
 * init block, after inflation, and every public method relies on them being set there.
 */
package com.bytedance.ep.m_works.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_works.R
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.helper.forcePlayAnimation
import com.bytedance.ep.uikit.text.DinTypefaces
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class WorksCommentAudioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val durationView: TextView
    private val playIcon: ImageView
    private val lottieView: LottieAnimationView

    /**
     * Loads the small Lottie file and sizes the view to 70 dp in pixels; the middle and long
     * variants below differ only in file and size (142 and 210 dp).
     */
    fun setSmallAnimation() {
        // When the hot-fix hook reports the call as handled, the method returns before touching
        // any view; each public method here begins with the same check.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24062).isSupported) {
            return
        }
        lottieView.setAnimation("lottie_voice_small.json")
        ResourceUtils.setViewSize(lottieView, ResourceUtils.dpToPxInt(70))
    }

    fun setMiddleAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24059).isSupported) {
            return
        }
        lottieView.setAnimation("lottie_voice_middle.json")
        ResourceUtils.setViewSize(lottieView, ResourceUtils.dpToPxInt(142))
    }

    fun setLongAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 24063).isSupported) {
            return
        }
        lottieView.setAnimation("lottie_voice_long.json")
        ResourceUtils.setViewSize(lottieView, ResourceUtils.dpToPxInt(210))
    }

    fun setPlaying(isPlaying: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isPlaying) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 24061).isSupported) {
            return
        }
        if (isPlaying) {
            // Playing swaps the icon to pause and starts the waveform; stopping swaps it back to
            // play.
            lottieView.forcePlayAnimation()
            playIcon.setImageResource(R.drawable.ic_white_pause_new)
        } else {
            // Cancelling alone leaves the animation on its current frame; setting progress to 0
            // returns the waveform to its first frame while stopped.
            lottieView.cancelAnimation()
            lottieView.progress = 0.0f
            playIcon.setImageResource(R.drawable.ic_white_play_new)
        }
    }

    fun setDuration(duration: Double) {
        if (PatchProxy.proxy(arrayOf(java.lang.Double.valueOf(duration)), this, changeQuickRedirect, false, 24060).isSupported) {
            return
        }
        // Splits seconds into whole minutes and leftover seconds, dropping fractions: 125.7 gives
        // minute 2 and second 5, while 42.9 gives minute 0 and second 42 and takes the
        // seconds-only string.
        val minute = (duration / 60).toInt()
        val second = (duration - minute * 60).toInt()
        if (minute == 0) {
            durationView.text =
                ResourceUtils.getFormattedString(R.string.m_works_audio_second_str_text, second)
        } else {
            durationView.text = ResourceUtils.getFormattedString(
                R.string.m_works_audio_minute_second_str_text,
                minute,
                second
            )
        }
    }

    companion object {
        // Hot-fix redirect hook, set by patches at runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    init {
        // Inflating with attachToRoot true places the layout's children inside this LinearLayout;
        // it must come before the findViewById calls, which would otherwise return null and fail
        // the non-null assignments.
        LayoutInflater.from(context).inflate(R.layout.m_works_audio_comment_view, this, true)
        playIcon = findViewById(R.id.iv_play)
        lottieView = findViewById(R.id.lottie_play)
        durationView = findViewById(R.id.tv_duration)
        durationView.setTypeface(DinTypefaces.DIN_PRO_BOLD)
        gravity = Gravity.CENTER_VERTICAL
        // 12 dp horizontal and 9 dp vertical padding, converted to pixels for setPadding.
        val paddingX = ResourceUtils.dpToPxInt(12)
        val paddingY = ResourceUtils.dpToPxInt(9)
        setPadding(paddingX, paddingY, paddingX, paddingY)
        setBackgroundResource(R.drawable.m_works_bg_audio_comment_view)
    }
}
