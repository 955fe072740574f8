/*
 * Shows a hands-up button for a large class and slides it in from the right or out to the right
 * whenever the view model's visibility data changes. A click toggles the button's selected flag
 * between raise and cancel, calls the view model's compete-mic callback and reports the new flag
 * through updateHandsUpSelected. The button's visible, selected and enabled flags, plus the two
 * animator fields, are the state every observer and animation reads. Injection in onAttach must
 * come before the lazy view model is first read in onViewCreated.
 */
package com.bytedance.ep.m_classroom.handsup

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory
import com.bytedance.ep.m_classroom.base.di.DependencyInjector
import com.bytedance.ep.m_classroom.compete_mic.CompeteMicController
import com.bytedance.ep.m_classroom.compete_mic.HandsUpListener
import com.bytedance.ep.m_classroom.event.HandsUpEvent
import com.bytedance.ep.m_classroom.handsup.di.HandsUpComponent
import com.bytedance.ep.m_classroom.utils.EventCenter
import com.bytedance.ep.uikit.base.ToastUtils
import javax.inject.Inject

class HandsUpLargeClassFragment : Fragment(R.layout.classroom_handsup_large_class_fragment) {

    /**
     * Set by inject in onAttach; reading the view model before that throws, because this lateinit
     * field would still be unset.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<CompeteMicController>

    /**
     * Created on first access, which happens in onViewCreated, and scoped to this fragment through
     * ViewModelProvider(this, ...).
     */
    private val viewModel: CompeteMicController by lazy {
        ViewModelProvider(this, viewModelFactory).get(CompeteMicController::class.java)
    }

    /**
     * Each holds the most recent slide so show and hide can see whether the other is running and
     * end it; both are cancelled in onDestroyView.
     */
    private var showAnimator: ValueAnimator? = null
    private var hideAnimator: ValueAnimator? = null

    override fun onAttach(context: Context) {
        DependencyInjector.getComponent(HandsUpComponent::class.java, this)
            .inject(this)

        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every emission is posted as a HandsUpEvent before animating, so the event goes out even
        // when the button is already in the target state and the animation returns early.
        viewModel.handsUpVisibleData().observe(viewLifecycleOwner, Observer {
            EventCenter.postEvent(HandsUpEvent(it))
            if (it) {
                showHandsUpButton()
            } else {
                hideHandsUpButton()
            }
        })
        viewModel.handsUpEnabledData().observe(viewLifecycleOwner, Observer {
            // The enabled value is applied only while the button is visible; a hidden button is
            // enabled again at the end of the hide slide instead.
            if (requireView().findViewById<TextView>(R.id.tv_handsup).isVisible) {
                requireView().findViewById<TextView>(R.id.tv_handsup).isEnabled = it
            }
        })
        viewModel.setHandsUpListener(object : HandsUpListener {

            override fun onReset() {
                resetHandsUp()
            }
        })
        // Only true is handled here: it swaps in the disabled background and the raised text,
        // which the show slide's end and resetHandsUp later restore.
        viewModel.handsUpRaisedData().observe(viewLifecycleOwner, Observer {
            if (it) {
                requireView().findViewById<TextView>(R.id.tv_handsup).background = resources.getDrawable(R.drawable.classroom_handsup_bg_disable)
                requireView().findViewById<TextView>(R.id.tv_handsup).text = getString(R.string.classroom_hands_up_raised)
            }
        })
        requireView().findViewById<TextView>(R.id.tv_handsup).setOnClickListener {
            // While raised, a click only shows a toast and leaves the selected flag and the
            // callbacks untouched.
            if (viewModel.handsUpRaisedData().value == true) {
                ToastUtils.showToastResource(context, R.string.classroom_hands_up_raised_toast)
                return@setOnClickListener
            }
            // Selected means a raise is pending: false to true calls onHandsUp, true to false
            // calls onCancelHandsUp; with a null callback only the button and the view model
            // change.
            requireView().findViewById<TextView>(R.id.tv_handsup).isSelected = !requireView().findViewById<TextView>(R.id.tv_handsup).isSelected
            if (requireView().findViewById<TextView>(R.id.tv_handsup).isSelected) {
                requireView().findViewById<TextView>(R.id.tv_handsup).text = getString(R.string.classroom_hands_up_cancel)
                viewModel.competeMicCallback()?.onHandsUp()
            } else {
                requireView().findViewById<TextView>(R.id.tv_handsup).text = getString(R.string.classroom_hands_up)
                viewModel.competeMicCallback()?.onCancelHandsUp()
            }
            viewModel.updateHandsUpSelected(requireView().findViewById<TextView>(R.id.tv_handsup).isSelected)

            // The button stays disabled after each toggle until handsUpEnabledData emits true
            // while it is visible, resetHandsUp runs, or a hide slide ends.
            requireView().findViewById<TextView>(R.id.tv_handsup).isEnabled = false
        }
    }

    private fun showHandsUpButton() {

        // A running hide is ended rather than cancelled: end() jumps to the final value and fires
        // its end listener, which makes the button invisible, so the visibility check below passes
        // and the slide in proceeds.
        if (showAnimator?.isRunning == true) {
            return
        }
        if (hideAnimator?.isRunning == true) {
            hideAnimator?.end()
        }
        if (requireView().findViewById<TextView>(R.id.tv_handsup).isVisible) {
            return
        }
        // With a parent 720 px wide, the button starts 720 px to the right and slides to 0 over
        // 200 ms.
        val animator = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.tv_handsup),
            "translationX",
            (requireView().findViewById<TextView>(R.id.tv_handsup).parent as ViewGroup).width.toFloat(),
            0f
        )
        showAnimator = animator
        animator?.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                // Made visible at the start so the slide can be seen; the end listener then
                // restores the unselected label and default background.
                requireView().findViewById<TextView>(R.id.tv_handsup).isVisible = true
            }

            override fun onAnimationEnd(animation: Animator) {
                requireView().findViewById<TextView>(R.id.tv_handsup).isVisible = true
                requireView().findViewById<TextView>(R.id.tv_handsup).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_handsup).text = getString(R.string.classroom_hands_up)
                requireView().findViewById<TextView>(R.id.tv_handsup).background = resources.getDrawable(R.drawable.bg_handsup_large)
            }
        })
        showAnimator?.duration = 200
        showAnimator?.start()
    }

    private fun hideHandsUpButton() {
        // This mirrors the show path: ending a running show sets the button visible through its
        // end listener, so the hide below still runs.
        if (hideAnimator?.isRunning == true) {
            return
        }
        if (showAnimator?.isRunning == true) {
            showAnimator?.end()
        }
        if (!requireView().findViewById<TextView>(R.id.tv_handsup).isVisible) {
            return
        }
        // Slides from 0 to the parent's width, so the button leaves past the right edge before it
        // is hidden.
        val animator = ObjectAnimator.ofFloat(
            requireView().findViewById<TextView>(R.id.tv_handsup),
            "translationX",
            0f,
            (requireView().findViewById<TextView>(R.id.tv_handsup).parent as ViewGroup).width.toFloat()
        )
        hideAnimator = animator
        hideAnimator?.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // Enabled is set back to true here so the next show starts out clickable.
                requireView().findViewById<TextView>(R.id.tv_handsup).isVisible = false
                requireView().findViewById<TextView>(R.id.tv_handsup).isEnabled = true
                // Clears the selected flag and hands the new value to the view model, so a raise
                // still pending when the button hides is recorded as cancelled.
                requireView().findViewById<TextView>(R.id.tv_handsup).isSelected = false
                viewModel.updateHandsUpSelected(requireView().findViewById<TextView>(R.id.tv_handsup).isSelected)
            }
        })
        hideAnimator?.duration = 200
        hideAnimator?.start()
    }

    /**
     * 恢复举手状态
     */
    fun resetHandsUp() {
        // Restores the default enabled and unselected look, then reports false to the view model;
        // the view model's reset listener reaches this method.
        requireView().findViewById<TextView>(R.id.tv_handsup).isEnabled = true
        requireView().findViewById<TextView>(R.id.tv_handsup).isSelected = false
        requireView().findViewById<TextView>(R.id.tv_handsup).text = getString(R.string.classroom_hands_up)
        requireView().findViewById<TextView>(R.id.tv_handsup).background = resources.getDrawable(R.drawable.bg_handsup_large)
        viewModel.updateHandsUpSelected(requireView().findViewById<TextView>(R.id.tv_handsup).isSelected)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any slide still running so it no longer drives the button after its view is torn
        // down.
        showAnimator?.cancel()
        hideAnimator?.cancel()
    }
}
