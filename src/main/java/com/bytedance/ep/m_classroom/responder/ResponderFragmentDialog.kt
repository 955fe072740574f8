/*
 * Shows a full-screen classroom "responder" dialog. A count-down animation leads into a show
 * animation, which reveals a press target. Pressing and releasing that target plays down and up
 * animations and reports the release to a listener. The caller then passes in a result, which
 * opens a dimmed result panel with its own animation and sound. The panel hides itself five
 * seconds after it finishes appearing and then dismisses the dialog. showing and dismissing post
 * true and false to StimulateManager.resetEvent, and a main-thread handler plus four animator
 * handles are the shared state that dismiss and the show/hide paths must clear.
 */
package com.bytedance.ep.m_classroom.responder

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.common.utility.UIUtils
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.basebusiness.uikit.anim.AnimatorSequenceBuilder
import com.bytedance.ep.basebusiness.uikit.anim.ElasticInterpolator
import com.bytedance.ep.basebusiness.uikit.anim.quickAnimate
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.stimulate.StimulateManager
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.ep.m_growth.audio.SoundEffectPlayer
import com.edu.classroom.base.utils.DeviceUtils2

class ResponderFragmentDialog : DialogFragment() {

    companion object {
        private val TAG = ResponderFragmentDialog::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * sContext is assigned only here, so a fragment created any other way has a null sContext.
         * Resource lookups and dip conversions that use it then yield null, or fall back as
         * initView does.
         */
        fun newInstance(
            context: Context
        ) = ResponderFragmentDialog().also {
            it.sContext = context
        }
    }

    private var sContext: Context? = null
    /**
     * Holds the sound chosen last. Every start method sets it just before calling playSound, so
     * the sound played is always the one just chosen.
     */
    private var soundRes: Int? = null
    /**
     * Captured in the custom dialog's show. Until then it is null, and setResponderDimEnable can
     * only change cancelability, not the window.
     */
    private var systemWindow: Window? = null
    /**
     * Runs on the main looper and carries the delayed auto-hide callback. dismiss removes
     * everything queued on it.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Every showResult or hideResult call cancels all four handles first, so an entrance and an
     * exit never animate the result panel at the same time.
     */
    private var hideAlphaAnimController: AnimatorSequenceBuilder.AnimatorHandle? = null
    private var hideScaleAnimController: AnimatorSequenceBuilder.AnimatorHandle? = null
    private var showAlphaAnimController: AnimatorSequenceBuilder.AnimatorHandle? = null
    private var showScaleAnimController: AnimatorSequenceBuilder.AnimatorHandle? = null

    /**
     * onRelease fires on touch up or cancel over the press target. onAutoHide fires only from the
     * five-second timer, not when the button hides the panel.
     */
    interface OnResponderOperationListener {
        fun onRelease()
        fun onAutoHide()
    }

    private var onResponderOperationListener: OnResponderOperationListener? = null

    fun getOnResponderOperationListener(): OnResponderOperationListener? {
        return onResponderOperationListener
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the eye-protection setting is applied again each time the
        // fragment becomes visible.
        EyeProtectionManager.applyToFragment(this)
    }

    private fun playSound() {
        // Nothing plays while soundRes is still null, before any start method has chosen a sound.
        soundRes?.let { SoundEffectPlayer.getInstance().play(it) }
    }

    private fun startResultSuccessAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_result_success)!!.visibility =
                View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_result_success)!!.playAnimation()
    }

    private fun startResultSuccessOthersAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_result_success_others)!!.visibility =
                View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_result_success_others)!!
            .playAnimation()
    }

    private fun startResultSuccessOthersDoAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_result_success_others_do)!!.visibility =
                View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_result_success_others_do)!!
            .playAnimation()
    }

    /**
     * These stop helpers cancel a Lottie view and remove it from layout. dismiss uses all four,
     * and the touch handler uses the down one.
     */
    private fun stopCountDownAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.visibility =
                View.GONE
    }

    private fun stopResponderDownAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.visibility = View.GONE
    }

    private fun stopResponderShowAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!.visibility = View.GONE
    }

    private fun stopResponderUpAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_up)!!.cancelAnimation()
        view?.findViewById<LottieAnimationView>(R.id.act_responder_up)!!.visibility = View.GONE
    }

    /**
     * First posts the false reset event, then stops all four animations, starts the panel exit,
     * drops pending callbacks and dismisses. Any throwable is reported to EnsureManager instead of
     * propagating. The exit animation's end calls dismiss again, but by then the panel is GONE, so
     * hideResult returns at once.
     */
    override fun dismiss() {
        try {
            StimulateManager.resetEvent.setValue(Pair(this, false))
            stopCountDownAnimation()
            stopResponderShowAnimation()
            stopResponderDownAnimation()
            stopResponderUpAnimation()
            hideResult()
            // Clearing the handler drops a pending auto-hide, so onAutoHide cannot fire after the
            // dialog has been dismissed.
            handler.removeCallbacksAndMessages(null)
            super.dismiss()
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    private fun hideResult() {
        // Returns without animating when there is no view or the panel is already hidden. The GONE
        // check also ends the second, re-entrant dismiss call.
        val result = view?.findViewById<RelativeLayout>(R.id.cl_result) ?: return

        if (result.visibility == View.GONE) {
            return
        }

        hideAlphaAnimController?.cancelAnimator()
        hideScaleAnimController?.cancelAnimator()
        showAlphaAnimController?.cancelAnimator()
        showScaleAnimController?.cancelAnimator()

        // Besides removing the dim, this makes the dialog non-cancelable again while the panel
        // leaves.
        setResponderDimEnable(false)

        // The fade runs linearly for 120 ms. It has no end action; only the longer scale animation
        // below finishes the exit.
        hideAlphaAnimController = quickAnimate {
            setOnStart {

            }
            animate {
                setTargets(listOf(result))
                animateAlpha()
                setInterpolator(LinearInterpolator())
                setDuration(120)
            }
            setOnEnd {

            }
        }.startAnimator()
        // Grows the panel from 1x to 1.2x over 452 ms with an elastic curve. Its end hides the
        // panel and dismisses the dialog, so the dialog closes about 452 ms after hideResult
        // starts.
        hideScaleAnimController = quickAnimate {
            setOnStart {

            }
            animate {
                setTargets(listOf(result))
                animateScaleX(1f, 1.2f)
                animateScaleY(1f, 1.2f)
                setInterpolator(ElasticInterpolator(1.837f))
                setDuration(452)
            }
            setOnEnd {
                result.visibility = View.GONE
                dismiss()
            }
        }.startAnimator()
    }

    private fun showResult() {
        // Returning when the panel is already visible avoids restarting the entrance and
        // scheduling a second auto-hide.
        if (view?.findViewById<RelativeLayout>(R.id.cl_result)!!.visibility == View.VISIBLE) {
            return
        }

        hideAlphaAnimController?.cancelAnimator()
        hideScaleAnimController?.cancelAnimator()
        showAlphaAnimController?.cancelAnimator()
        showScaleAnimController?.cancelAnimator()

        showAlphaAnimController = quickAnimate {
            setOnStart {
                // Made visible at alpha 0 when the animation starts, so the panel fades in instead
                // of flashing at full opacity first.
                view?.findViewById<RelativeLayout>(R.id.cl_result)!!.visibility = View.VISIBLE
                view?.findViewById<RelativeLayout>(R.id.cl_result)!!.alpha = 0f
            }
            animate {
                setTargets(listOfNotNull(view?.findViewById<RelativeLayout>(R.id.cl_result)))
                animateAlpha()
                setInterpolator(LinearInterpolator())
                setDuration(120)
            }
            setOnEnd {

            }
        }.startAnimator()
        showScaleAnimController = quickAnimate {
            setOnStart {

            }
            animate {
                setTargets(listOfNotNull(view?.findViewById<RelativeLayout>(R.id.cl_result)))
                // Shrinks the panel from 1.4x to 1x over 404 ms. Its end starts the auto-hide
                // timer, so the panel stays up about 404 + 5000 ms unless hidden sooner.
                animateScaleX(1.4f, 1f)
                animateScaleY(1.4f, 1f)
                setInterpolator(ElasticInterpolator(1.866f))
                setDuration(404)
            }
            setOnEnd {
                autoHideResultDialog()
            }
        }.startAnimator()
    }

    /**
     * Resets to progress 0 so that every press replays the down animation from its first frame,
     * and selects the down sound.
     */
    private fun startResponderDownAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.progress = 0f
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.playAnimation()
        soundRes = R.raw.classroom_responder_down
        playSound()
    }

    private fun startResponderShowAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!.progress = 0f
        view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!.playAnimation()
    }

    private fun startResponderUpAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_up)!!.visibility = View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_up)!!.progress = 0f
        view?.findViewById<LottieAnimationView>(R.id.act_responder_up)!!.playAnimation()
    }

    /**
     * Public entry point after show. Its end is chained in initView to the show animation, which
     * then reveals the press target.
     */
    fun startCountDownAnimation() {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.visibility =
                View.VISIBLE
        view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.progress = 0f
        view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.playAnimation()
        soundRes = R.raw.classroom_responder_count_down
        playSound()
    }

    private fun initView() {
        val activationLightBgMaxMargin =
            sContext?.resources?.getDimensionPixelOffset(R.dimen.classroom_responder_bg_max_margin) ?: 0

        // Uses requireContext when sContext is null, so the window service is always available
        // once the fragment is attached.
        val manager = (sContext ?: requireContext()).getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay

        // The count-down view is sized as a square of the display width in pixels; a
        // 1080-pixel-wide screen gives 1080 by 1080.
        val width = display.width

        (view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.layoutParams as? RelativeLayout.LayoutParams)?.let {
            it.width = width
            it.height = width

            // Assigning the params back triggers a new layout with the square size.
            view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!
                .layoutParams = it
        }

        view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!
            .addAnimatorListener(object : AnimatorListenerAdapter() {
                // Chains the animations: when the count-down ends, its view is removed from layout
                // and the show animation starts.
                override fun onAnimationEnd(animation: Animator?) {
                    view?.findViewById<LottieAnimationView>(R.id.act_responder_count_down)!!.visibility =
                            View.GONE
                    startResponderShowAnimation()
                }
            })

        view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!
            .addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    // When the show animation ends, the down view appears at frame 0 without
                    // playing, so it becomes the press target in its resting state.
                    view?.findViewById<LottieAnimationView>(R.id.act_responder_show)!!.visibility =
                            View.GONE
                    view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.progress =
                            0f
                    view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.visibility =
                            View.VISIBLE
                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })

        // Hides the panel early. This path skips onAutoHide; the dismiss that follows clears the
        // pending timer.
        view?.findViewById<TextView>(R.id.tv_result_btn_try_you)!!.setOnClickListener {
            hideResult()
        }

        // Pressing plays the down animation; releasing plays the up animation and notifies the listener.
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!
            .setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        startResponderDownAnimation()
                    }
                    // Cancel is treated like release, so the listener also hears about gestures
                    // the system interrupts.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        stopResponderDownAnimation()
                        startResponderUpAnimation()
                        onResponderOperationListener?.onRelease()
                    }
                    else -> {
                        // Other actions, such as moves, are not consumed and keep the current
                        // animation state.
                        return@setOnTouchListener false
                    }
                }

                return@setOnTouchListener true
            }
    }

    fun setOnResponderOperationListener(listener: OnResponderOperationListener?) {
        this.onResponderOperationListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), R.style.classroom_responder_dialog) {
            override fun show() {
                systemWindow = window
                if (window != null) {
                    // The window stays non-focusable while it is shown and the immersive flags are
                    // set, and becomes focusable only afterwards. It is also made full size and
                    // centered.
                    systemWindow?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    systemWindow?.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                    )
                    systemWindow?.setGravity(Gravity.CENTER)
                    super.show()
                    //full screen
                    if (!DeviceUtils2.isVivoOrOppo()) {
                        systemWindow?.decorView?.systemUiVisibility =
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    }
                    systemWindow?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                    // No dim and not cancelable while the count-down and responding phases run.
                    setResponderDimEnable(false)
                } else {
                    // Without a window, the dialog is shown with none of the flag or layout setup.
                    super.show()
                }
            }
        }
    }

    /**
     * true makes the dialog cancelable and dims what is behind it at 0.6. false makes it
     * non-cancelable with zero dim.
     */
    private fun setResponderDimEnable(enable: Boolean) {
        dialog?.setCancelable(enable)
        if (enable) {
            // The dim flag is cleared before being added again, so the window gets it fresh with
            // the 0.6 amount.
            systemWindow?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            systemWindow?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            systemWindow?.setDimAmount(0.6f)
        } else {
            systemWindow?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            systemWindow?.setDimAmount(0.0f)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Posts the true reset event on every call, even a duplicate one. showNow runs only if no
     * fragment with this tag is added, and it runs synchronously, so the view exists when this
     * returns and startCountDownAnimation can be called right away.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            StimulateManager.resetEvent.setValue(Pair(this, true))
            val fragment = manager.findFragmentByTag(tag)
            if (fragment == null || !fragment.isAdded) {
                showNow(manager, tag)
            }
        } catch (t: Throwable) {
            EnsureManager.ensureNotReachHere(t)
        }
    }

    /**
     * Removes the press target, stops the up animation, turns on dim and cancelability, and starts
     * the panel entrance. It then fills the panel according to the result. If result matches none
     * of the three branches, the panel still opens with its texts and sound left unchanged.
     */
    fun startResultAnimation(result: ResultType, content: String?) {
        view?.findViewById<LottieAnimationView>(R.id.act_responder_down)!!.visibility = View.GONE
        stopResponderUpAnimation()
        setResponderDimEnable(true)

        showResult()

        // For OTHERS, the title sits 135 dp from the top, the others block shows content, and the
        // name line uses the others string.
        if (result == ResultType.OTHERS) {
            (view?.findViewById<RelativeLayout>(R.id.rl_result_title)!!.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = UIUtils.dip2Px(sContext, 135f).toInt()
                view?.findViewById<RelativeLayout>(R.id.rl_result_title)!!.layoutParams = it
            }
            view?.findViewById<TextView>(R.id.tv_result_other_have)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_result_other_have_name)!!.visibility =
                    View.GONE
            view?.findViewById<TextView>(R.id.tv_result_name)!!.text =
                    sContext?.resources?.getString(R.string.classroom_responder_result_others)
            view?.findViewById<RelativeLayout>(R.id.cl_result_others)!!.visibility =
                    View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_others)!!.text = content
            startResultSuccessOthersDoAnimation()
            soundRes = R.raw.classroom_responder_result_others
            playSound()
        } else if (result == ResultType.MYSELF) {
            (view?.findViewById<RelativeLayout>(R.id.rl_result_title)!!.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = UIUtils.dip2Px(sContext, 146f).toInt()
                view?.findViewById<RelativeLayout>(R.id.rl_result_title)!!.layoutParams = it
            }
            view?.findViewById<RelativeLayout>(R.id.cl_result_others)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_result_other_have)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_result_other_have_name)!!.visibility =
                    View.GONE
            view?.findViewById<TextView>(R.id.tv_result_name)!!.text =
                    sContext?.resources?.getString(R.string.classroom_responder_result_myself)
            startResultSuccessAnimation()
            soundRes = R.raw.classroom_responder_result_myself
            playSound()
        } else if (result == ResultType.NOTHING) {
            (view?.findViewById<RelativeLayout>(R.id.rl_result_title)!!.layoutParams as? RelativeLayout.LayoutParams)?.let {
                it.topMargin = UIUtils.dip2Px(sContext, 146f).toInt()
                view?.findViewById<RelativeLayout>(R.id.rl_result_title)!!.layoutParams = it
            }
            view?.findViewById<RelativeLayout>(R.id.cl_result_others)!!.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tv_result_other_have)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_result_other_have_name)!!.visibility =
                    View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_result_name)!!.text = content
            startResultSuccessOthersAnimation()
            soundRes = R.raw.classroom_responder_result_nothing
            playSound()
        }
    }

    private fun autoHideResultDialog() {
        // Schedules only while the panel is not GONE. Five seconds later it hides the panel and
        // then notifies onAutoHide.
        if ((view?.findViewById<RelativeLayout>(R.id.cl_result))?.visibility != View.GONE) {
            handler.postDelayed({
                hideResult()
                onResponderOperationListener?.onAutoHide()
            }, 5000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.classroom_responder_dialog, container, false)
    }
}
