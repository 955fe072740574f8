/*
 * Runs a sound playback check inside rootView. The constructor builds a SoundPlayer, then attaches
 * click handlers to the listen area, retry and confirm views. Tapping the listen area starts
 * playback and a Lottie animation, or stops it through updateResult if it is already playing.
 * Playback completion or error brings back the static image and the failure prompt, and retry or
 * confirm do the same before reporting false or true to the listener. checkPassed is shared by all
 * these paths: it decides between play() and playSource on the next start, and within this class
 * it becomes true only through updateResult.
 */
package com.bytedance.ep.m_classroom.device_check

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.ep.m_classroom.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class DeviceCheckPresenter(
    private val activity: Activity,
    private val rootView: View,
    private val listener: ResultListener?
) {

    /**
     * Every method here first passes its arguments to PatchProxy.proxy with this field; if the
     * result reports isSupported, the method returns before its own body runs.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Optional: with a null listener, retry and confirm still reset the view but report nothing.
     */
    interface ResultListener {
        fun onResult(success: Boolean)
    }

    /**
     * Set once by createChecker during init; it stays null only if createChecker returned early,
     * which is why every use goes through ?.
     */
    private var checker: SoundPlayer? = null

    /**
     * Chooses how the next start tap plays: true calls play(), false calls playSource.
     */
    private var checkPassed = false

    /**
     * The checker is built before any click listener is attached. Each view is looked up by id at
     * call time, so rootView must contain every id used in this class.
     */
    init {
        createChecker()
        rootView.findViewById<TextView>(R.id.tv_retry_id).setOnClickListener(this::onRetryClick)
        rootView.findViewById<TextView>(R.id.tv_confirm_id).setOnClickListener(this::onConfirmClick)
        rootView.findViewById<RelativeLayout>(R.id.rl_listen_id).setOnClickListener(this::onStartClick)
    }

    /**
     * Undoes startAnimation: cancels the animation before hiding it, then shows the still image;
     * every stop path calls this.
     */
    private fun showStaticImage() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7843).isSupported) {
            return
        }
        with(rootView) {
            findViewById<LottieAnimationView>(R.id.sound_animation_view_id).cancelAnimation()
            findViewById<LottieAnimationView>(R.id.sound_animation_view_id)
                .visibility = View.GONE

            findViewById<ImageView>(R.id.sound_static_image_view_id).visibility = View.VISIBLE
        }
    }

    private fun createChecker() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7845).isSupported) {
            return
        }
        // Completion and error run the same steps: idle image, failure icon and prompt text, and
        // checkPassed cleared.
        checker = SoundPlayer(activity, object : SoundPlayer.PlaybackCompletionListener {
            override fun onCompleted() {
                refreshIdleState()
                with(rootView) {
                    findViewById<ImageView>(R.id.device_state_iv_id)
                        .setImageResource(R.drawable.class_bg_icon_fail)
                    findViewById<TextView>(R.id.device_state_tv_id)
                        .text = activity.getString(R.string.class_failure_prompt_text)
                }
                checkPassed = false
            }
        }, object : SoundPlayer.PlaybackErrorListener {
            override fun onError() {
                refreshIdleState()
                with(rootView) {
                    findViewById<ImageView>(R.id.device_state_iv_id)
                        .setImageResource(R.drawable.class_bg_icon_fail)
                    findViewById<TextView>(R.id.device_state_tv_id)
                        .text = activity.getString(R.string.class_failure_prompt_text)
                }
                checkPassed = false
            }
        }, true)
    }

    private fun refreshIdleState() {
        if (PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 7840).isSupported) {
            return
        }
        showStaticImage()
    }

    /**
     * The only place the description and hints are hidden; the next start tap makes them visible
     * again.
     */
    fun hideHints() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7847).isSupported) {
            return
        }
        with(rootView) {
            findViewById<TextView>(R.id.tv_device_item_desc_id).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_hints).visibility = View.GONE
        }
    }

    private fun startAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7842).isSupported) {
            return
        }
        with(rootView) {
            findViewById<ImageView>(R.id.sound_static_image_view_id).visibility = View.GONE
            findViewById<LottieAnimationView>(R.id.sound_animation_view_id)
                .visibility = View.VISIBLE
            // Rewinds to the first frame so each start plays the animation from the beginning.
            findViewById<LottieAnimationView>(R.id.sound_animation_view_id).progress = 0f
            findViewById<LottieAnimationView>(R.id.sound_animation_view_id).playAnimation()
        }
    }

    /**
     * Stores result in checkPassed, then stops the animation and pauses the player; the Boolean
     * goes to the proxy as a byte, 1 or 0.
     */
    fun updateResult(result: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (result) 1 else 0).toByte()), this, changeQuickRedirect, false, 7841).isSupported) {
            return
        }
        checkPassed = result
        showStaticImage()
        checker?.pause()
        with(rootView) {
            findViewById<ImageView>(R.id.device_state_iv_id)
                .setImageResource(R.drawable.class_bg_icon_fail)
            findViewById<TextView>(R.id.device_state_tv_id)
                .text = activity.getString(R.string.class_failure_prompt_text)
        }
    }


    private fun onStartClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 7846).isSupported) {
            return
        }
        // The same tap toggles. Trace: tap 1 while idle with checkPassed false calls playSource
        // and leaves checkPassed false; tap 2 while playing calls updateResult(true), pausing and
        // setting checkPassed true; tap 3 calls play() and clears checkPassed again.
        if (checker?.isPlaying() == true) {
            updateResult(true)
        } else {
            with(rootView) {
                findViewById<TextView>(R.id.tv_device_item_desc_id).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_hints).visibility = View.VISIBLE
            }

            if (checkPassed) {
                checker?.play()
            } else {
                checker?.playSource("")
            }

            startAnimation()
            with(rootView) {
                findViewById<ImageView>(R.id.device_state_iv_id)
                    .setImageResource(R.drawable.class_play_current_play_bg)
                findViewById<TextView>(R.id.device_state_tv_id)
                    .text = activity.getString(R.string.class_play_prompt_text)
            }
            // Cleared after the play choice, so only the tap right after an updateResult(true)
            // pause goes through play().
            checkPassed = false
        }
    }

    private fun onRetryClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 7844).isSupported) {
            return
        }
        showStaticImage()
        checker?.pause()
        with(rootView) {
            findViewById<ImageView>(R.id.device_state_iv_id)
                .setImageResource(R.drawable.class_bg_icon_fail)
            findViewById<TextView>(R.id.device_state_tv_id)
                .text = activity.getString(R.string.class_failure_prompt_text)
        }
        activity.apply {
            // Retry reports a failed check.
            listener?.onResult(false)
        }
        checkPassed = false
    }

    private fun onConfirmClick(view: View?) {
        if (PatchProxy.proxy(arrayOf(this, view), null, changeQuickRedirect, true, 7839).isSupported) {
            return
        }
        showStaticImage()
        checker?.pause()
        with(rootView) {
            findViewById<ImageView>(R.id.device_state_iv_id)
                .setImageResource(R.drawable.class_bg_icon_fail)
            findViewById<TextView>(R.id.device_state_tv_id)
                .text = activity.getString(R.string.class_failure_prompt_text)
        }
        activity.apply {
            // Confirm reports a passed check; like retry, it leaves checkPassed false for the next
            // start.
            listener?.onResult(true)
        }
        checkPassed = false
    }
}
