/*
 * A centred replay overlay that starts hidden. It fades in with show() and fades out with hide().
 * Each fade is a 300 ms alpha animator, built on first use and then cached. Only a click on the
 * replay control reacts: the view hides, then calls replayClick.
 */
package com.bytedance.ep.m_gallery.video.videoshop.layer.end

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.bytedance.ep.m_gallery.R

class EndReplayView constructor(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet), View.OnClickListener {
    /**
     * Looked up with findViewById on every access rather than stored.
     */
    private val mLayoutDoReplay: View
        get() = findViewById(R.id.supv_end_replay)

    var replayClick: (() -> Unit)? = null

    init {
        inflate(context, R.layout.end_replay_layout, this)
        mLayoutDoReplay.setOnClickListener(this)
        gravity = Gravity.CENTER
        visibility = View.GONE
        setBackgroundResource(R.color.end_replay_bg)
    }

    private var mShowAnimator: Animator? = null

    private var mDismissAnimator: Animator? = null

    fun show() {
        visibility = VISIBLE
        // Alpha always restarts from 0, even if the view is already visible.
        showAnimator.start()
    }

    fun hide() {
        // A view that is already GONE skips the fade-out.
        if (visibility != View.GONE)
            dismissAnimator.start()
    }

    /**
     * Built on first access and then reused for each later show.
     */
    private val showAnimator: Animator
        get() = this.mShowAnimator ?: ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(300).also {
            this.mShowAnimator = it
        }

    private val dismissAnimator: Animator
        get() = this.mDismissAnimator ?: ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).setDuration(300).also {
            this.mDismissAnimator = it
            // The listener is added once, when the animator is first built. It sets GONE only
            // after the fade ends, because a view at alpha 0 would still take clicks.
            it.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    visibility = View.GONE
                }
            })
        }

    override fun onClick(v: View) {
        when (v) {
            mLayoutDoReplay -> {
                // Hides before calling out, so the overlay fades even if the callback throws.
                hide()
                replayClick?.invoke()
            }
        }
    }

    companion object

}
