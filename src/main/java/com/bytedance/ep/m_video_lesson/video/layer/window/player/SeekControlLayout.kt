/*
 * Shows rewind, play/pause and forward buttons over the windowed player and turns taps into calls
 * on the PlayerControl passed to setCallback. The player drives it through PlayerCallback: playing
 * changes swap the play icon, visibility changes show or remove the view, and lock changes switch
 * between two ConstraintSets. One set is the inflated constraints, captured at construction; the
 * other is a portrait arrangement built lazily in code.
 */
package com.bytedance.ep.m_video_lesson.video.layer.window.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.uikit.base.ResourceUtils

// Seek and play/pause controls of the windowed player; the portrait arrangement is built in code.
class SeekControlLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr),
    PlayerWindowContract.PlayerCallback,
    View.OnClickListener {

    /**
     * Until setCallback runs, taps do nothing because onClick uses only safe calls on it.
     */
    private var callback: PlayerWindowContract.PlayerControl? = null
    private val landscapeConstraintSet = ConstraintSet()
    private val portraitConstraintSet by lazy { createPortraitConstraintSet() }
    /**
     * Starts false to match the constraints cloned from the inflated layout.
     */
    private var portrait = false

    init {
        inflate(context, VideoLessonResources.LayoutRes.seekControlLayout, this)
        // Must follow inflate and come before any applyTo, so the snapshot holds exactly the XML
        // constraints that landscape mode restores.
        landscapeConstraintSet.clone(this)
        visibility = VISIBLE
        bindClickListeners()
    }

    private fun bindClickListeners() {
        setBackgroundResource(VideoLessonResources.DrawableRes.seekControlBackground)
        findViewById<ImageView>(VideoLessonResources.IdRes.forwardIv).setOnClickListener(this)
        findViewById<ImageView>(VideoLessonResources.IdRes.rewindIv).setOnClickListener(this)
        findViewById<ImageView>(VideoLessonResources.IdRes.playIv).setOnClickListener(this)
    }

    override fun onPlayingChanged(playing: Boolean) {
        updatePlayIcon(playing)
    }

    override fun onControlsVisibilityChanged(visible: Boolean) {
        // GONE rather than INVISIBLE, so hidden controls take no space in the parent.
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onLockChanged(locked: Boolean) {
        // Repeated notifications with the same value return early. A locked state selects
        // portrait, and an unlocked one restores the landscape snapshot.
        if (portrait == locked) {
            return
        }
        portrait = locked
        if (portrait) {
            portraitConstraintSet.applyTo(this)
        } else {
            landscapeConstraintSet.applyTo(this)
        }
    }

    fun setCallback(callback: PlayerWindowContract.PlayerControl) {
        this.callback = callback
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        val control = callback
        when (v.id) {
            VideoLessonResources.IdRes.playIv -> control?.togglePlayPause()
            // Offsets are in milliseconds: 15 * 1000L seeks 15,000 ms forward, and the rewind
            // branch seeks 15,000 ms back.
            VideoLessonResources.IdRes.forwardIv -> control?.seekBy(15 * 1000L)
            VideoLessonResources.IdRes.rewindIv -> control?.seekBy(-15 * 1000L)
        }
    }

    private fun updatePlayIcon(playing: Boolean) {
        val imageRes = if (playing) {
            VideoLessonResources.DrawableRes.playingIcon
        } else {
            VideoLessonResources.DrawableRes.pausedIcon
        }
        findViewById<ImageView>(VideoLessonResources.IdRes.playIv).setImageResource(imageRes)
    }

    /**
     * Starts from an empty set rather than a clone, so only the three buttons are constrained
     * here. Each nested apply returns the same set, so all three blocks build one object.
     */
    private fun createPortraitConstraintSet(): ConstraintSet {
        return ConstraintSet().apply {
            val rewindIv = VideoLessonResources.IdRes.rewindIv
            val playIv = VideoLessonResources.IdRes.playIv
            val forwardIv = VideoLessonResources.IdRes.forwardIv
            apply {
                constrainWidth(rewindIv, ResourceUtils.dpToPxInt(24))
                constrainHeight(rewindIv, ResourceUtils.dpToPxInt(24))
                connect(rewindIv, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, ResourceUtils.dpToPxInt(8))
                // Tying its top and bottom to those of playIv centres the 24 dp button vertically
                // on the 40 dp play button.
                connect(rewindIv, ConstraintSet.TOP, playIv, ConstraintSet.TOP)
                connect(rewindIv, ConstraintSet.BOTTOM, playIv, ConstraintSet.BOTTOM)
            }.apply {
                constrainWidth(playIv, ResourceUtils.dpToPxInt(40))
                constrainHeight(playIv, ResourceUtils.dpToPxInt(40))
                // Sits 24 dp above the parent bottom. Its left and right edges attach to the side
                // buttons, which centres it between them.
                connect(playIv, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, ResourceUtils.dpToPxInt(24))
                connect(playIv, ConstraintSet.LEFT, rewindIv, ConstraintSet.RIGHT)
                connect(playIv, ConstraintSet.RIGHT, forwardIv, ConstraintSet.LEFT)
            }.apply {
                constrainWidth(forwardIv, ResourceUtils.dpToPxInt(24))
                constrainHeight(forwardIv, ResourceUtils.dpToPxInt(24))
                connect(forwardIv, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, ResourceUtils.dpToPxInt(8))
                connect(forwardIv, ConstraintSet.TOP, playIv, ConstraintSet.TOP)
                connect(forwardIv, ConstraintSet.BOTTOM, playIv, ConstraintSet.BOTTOM)
            }
        }
    }
}
