/*
 * Supplies one full-size overlay view, inflated from IconTextBinding, with two clickable icons and
 * a caption that shows a duration as mm:ss. The handler a(event) drives it: 7002 shows it without
 * the caption, 7003 shows it with the time, and 102, 106, 113 and 116 hide it. Code 104 only
 * brings mute state back in line. Mute state is held in GlobalSwitch, in firstIcon's activated
 * flag (stored inverted) and behind V()?.u(), and setMuted writes all of them together. The
 * binding is lateinit and assigned in a(context, inflater), so that call must come before any
 * other method touches the views.
 */
package com.bytedance.ep.m_home.selection.player

import android.content.Context
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bytedance.ep.basebusiness.flag.GlobalSwitch
import com.bytedance.ep.m_home.binding.IconTextBinding
import com.bytedance.ep.m_home.selection.video.SlotCodes
import com.ss.android.videoshop.a.a_2
import com.ss.android.videoshop.event.g
import com.ss.android.videoshop.e.a.b_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SelectionVideoLayer : b_2() {

    companion object {
        @JvmStatic
        private fun onMuteClick(layer: SelectionVideoLayer, view: View) {
            // firstIcon is activated while not muted, so an activated icon gives muted = true and
            // every click flips the state.
            val muted = view.isActivated
            // Passing true makes setMuted send the change through a(...) instead of calling
            // V()?.u()?.c directly.
            layer.setMuted(muted, true)
        }

        @JvmStatic
        private fun onPlayClick(layer: SelectionVideoLayer, view: View) {
            layer.a(a_2(208, true))
        }
    }

    private lateinit var binding: IconTextBinding

    override fun b(): Int {
        return SlotCodes.getMiddleSlot()
    }

    private fun showCover() {
        binding.root.visibility = View.VISIBLE
        // The caption stays hidden until a 7003 event runs updateTime.
        binding.captionText.visibility = View.GONE
    }

    private fun hideCover() {
        binding.root.visibility = View.GONE
    }

    private fun bindClickListeners() {
        binding.secondIcon.setOnClickListener {
            onPlayClick(this, it)
        }
        // Uses the same inverted encoding as setMuted: an enabled switch leaves the icon
        // deactivated.
        binding.firstIcon.isActivated = !GlobalSwitch.isEnabled()
        binding.firstIcon.setOnClickListener {
            onMuteClick(this, it)
        }
    }

    private fun updateTime() {
        binding.root.visibility = View.VISIBLE
        binding.captionText.visibility = View.VISIBLE
        // Falls back to 0 when V() or c() gives null, which shows as 00:00.
        val duration = V()?.c() ?: 0
        // The value is read as milliseconds. UTC keeps the local offset out of an elapsed time,
        // and mm wraps every hour, so 3725000 ms shows as 02:05.
        binding.captionText.text = SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(duration.toLong()))
    }

    // Player event codes this layer reacts to
    override fun c(): ArrayList<Int> {
        return arrayListOf(
            102,
            106,
            113,
            116,
            104,
            7002,
            7003
        )
    }

    private fun isMuteSynced(userMuted: Boolean): Boolean {
        // True only when the icon holds !userMuted and V()?.u()?.v() equals userMuted. A null V()
        // or u() makes it false.
        val muted = binding.firstIcon.isActivated == !userMuted
        return muted && V()?.u()?.v() == userMuted
    }

    override fun a(event: g?): Boolean {
        when (event?.g()) {
            104 -> {
                // Resyncs with useCommand false and then falls through to return false, unlike the
                // other handled codes.
                if (!isMuteSynced(GlobalSwitch.isEnabled())) {
                    setMuted(GlobalSwitch.isEnabled(), false)
                }
            }
            7002 -> {
                showCover()
                return true
            }
            7003 -> {
                updateTime()
                return true
            }
            102, 106, 113, 116 -> {
                hideCover()
                return true
            }
        }
        return false
    }


    private fun setMuted(userMuted: Boolean, useCommand: Boolean) {
        GlobalSwitch.setEnabled(userMuted)
        binding.firstIcon.isActivated = !userMuted
        val muted = V()?.u()
        // This branch also runs when V() or u() is null, since null never equals userMuted. The
        // direct branch then does nothing, while the command branch still sends a(...).
        if (muted?.v() != userMuted) {
            if (useCommand) {
                a(a_2(218, userMuted))
            } else {
                V()?.u()?.c(userMuted)
            }
        }
    }

    override fun a(context: Context, inflater: LayoutInflater): List<Pair<View, RelativeLayout.LayoutParams>> {
        // Must be assigned before bindClickListeners, which reads binding.
        binding = IconTextBinding.inflate(inflater)

        val layoutParams =
            RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        bindClickListeners()

        return listOf(Pair<View, RelativeLayout.LayoutParams>(binding.root, layoutParams))
    }

}
