/*
 * Shows a slide-bar dialog listing playback speeds and reports the one the user taps. When the
 * view is created, the current speed is read from the arguments, the matching child is
 * highlighted, and a click listener is set on every child. A click parses the speed from the
 * tapped label, passes it to the parent fragment if that fragment implements SpeedChangeListener,
 * and then closes the dialog.
 */
package com.bytedance.ep.m_classroom.mask.playback

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment

class SpeedChoiceFragment : SlideBarDialogFragment(R.layout.fragment_speed_choice), View.OnClickListener {
    /**
     * Starts at 1f but is replaced by the "speed_choice" argument. A missing key in a non-null
     * Bundle reads back as 0f.
     */
    private var mLastSpeedChoice = 1f

    interface SpeedChangeListener {
        fun changePlaySpeed(speed: Float)
    }

    private fun initFontColor() {
        // A value of 0f skips styling entirely, so the labels keep their layout colors.
        if (mLastSpeedChoice == 0f) return
        val rootSpeed = requireView().findViewById<ViewGroup>(R.id.rl_root_speed)
        for ((index, view) in rootSpeed.children.withIndex()) {
            // Each speed option sits at a fixed position among the children
            val shouldHighlight = when {
                mLastSpeedChoice == 2f -> index == 0
                mLastSpeedChoice == 1.5f -> index == 1
                mLastSpeedChoice == 1.25f -> index == 2
                mLastSpeedChoice == 1f -> index == 3
                // Any speed outside these five, such as 3f, matches no index, so every label is
                // drawn white and normal.
                mLastSpeedChoice == 0.75f -> index == 4
                else -> false
            }
            if (view is TextView) {
                view.setTextColor(if (shouldHighlight) BLUE else WHITE)
                view.typeface = if (shouldHighlight) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // The label ends with one non-numeric character that is dropped before parsing
        val speedChoice = ((v as? TextView)?.text.toString()).let {
            it.substring(0, it.length - 1)
        }.toFloat()
        mLastSpeedChoice = speedChoice
        (parentFragment as? SpeedChangeListener)?.changePlaySpeed(mLastSpeedChoice)
        SlideBarDialogFragment.setSlidebarShowToast(true)
        dismissAllowingStateLoss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read before initFontColor so that the highlight matches the speed
        // that was passed in, not the default.
        arguments?.let {
            mLastSpeedChoice = it.getFloat("speed_choice")
        }
        initFontColor()
        val rootSpeed = requireView().findViewById<ViewGroup>(R.id.rl_root_speed)
        rootSpeed.children.forEach {
            it.setOnClickListener(this)
        }
    }

    companion object {
        private val WHITE = Color.parseColor("")
        private val BLUE = Color.parseColor("")
    }
}
