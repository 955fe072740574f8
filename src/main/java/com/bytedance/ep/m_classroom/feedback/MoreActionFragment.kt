/*
 * A slide-bar menu with three actions: open the common-questions panel, open the feedback panel,
 * and toggle eye protection. initView runs from onViewCreated and wires every click and switch
 * listener. Both panel actions show a new dialog on the parent fragment manager under a fixed tag,
 * log an event, and then dismiss this menu. Each log event carries the classroom's common
 * parameters, which are looked up once and cached. The eye-protection row appears only when the
 * feature is enabled, and switch changes are passed to EyeProtectionManager and to the host
 * activity.
 */
package com.bytedance.ep.m_classroom.feedback

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.bytedance.ep.basebusiness.eyeprotection.EyeProtectionManager
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.m_classroom.base.di.ComponentFinder
import com.bytedance.ep.m_classroom.dialog.SlideBarDialogFragment
import com.bytedance.ep.m_classroom.root.ClassroomActivity
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider

class MoreActionFragment :
    SlideBarDialogFragment(ClassroomResources.Layout2.fragmentMoreAction) {

    /**
     * Looked up on first use, at the first logged click; NONE locking assumes access only from the
     * main thread.
     */
    private val params: Map<String, Any?> by lazy(LazyThreadSafetyMode.NONE) {
        ComponentFinder.find(CommonParamsProvider::class.java, this).getCommonParams()
    }

    private fun logQuestionClick() {
        LogEvent.EventBuilder.obtain("common_question_click")
            .addAll(params)
            .flush()
    }

    private fun logAdviceClick() {
        LogEvent.EventBuilder.obtain("advice_click")
            .addAll(params)
            .flush()
    }

    private fun showFeedbackSlideBar() {
        with(parentFragmentManager) {
            // Flushes any show() that is still pending so the tag lookup sees it; without this,
            // two quick taps could open two panels.
            executePendingTransactions()
            if (findFragmentByTag(FEEDBACK_FRAGMENT_TAG) != null) {
                return
            }
            // Shown on the parent manager so the panel stays up after this menu dismisses itself.
            ClassroomFeedbackFragment().show(this, FEEDBACK_FRAGMENT_TAG)
        }
    }

    private fun showQASlideBar() {
        with(parentFragmentManager) {
            executePendingTransactions()
            if (findFragmentByTag(QA_FRAGMENT_TAG) != null) {
                return
            }
            ClassroomQAFragment().show(this, QA_FRAGMENT_TAG)
        }
    }

    private fun initView() {
        // When the feature is disabled, both the label and the switch are hidden, but their
        // listeners are still attached below.
        val isEyeProtectionEnable = EyeProtectionManager.isEyeProtectionEnabled()
        if (isEyeProtectionEnable) {
            requireView().findViewById<TextView>(ClassroomResources.Id.eyeProtectionText).visibility = View.VISIBLE
            requireView().findViewById<SwitchCompat>(ClassroomResources.Id.eyeProtectionSwitch).run {
                visibility = View.VISIBLE
                // Set before the change listener is attached at the end of initView, so restoring
                // the state neither calls checkEyeProtectionMode nor logs a click.
                isChecked = EyeProtectionManager.isEyeProtectionActivated()
            }
        } else {
            requireView().findViewById<TextView>(ClassroomResources.Id.eyeProtectionText).visibility = View.GONE
            requireView().findViewById<SwitchCompat>(ClassroomResources.Id.eyeProtectionSwitch).visibility =
                View.GONE
        }
        requireView().findViewById<TextView>(ClassroomResources.Id.commonQuestionText).setOnClickListener {
            showQASlideBar()
            logQuestionClick()
            // The panel is shown before dismissing; the allowing-state-loss variant avoids an
            // exception if the state has already been saved.
            dismissAllowingStateLoss()
        }

        requireView().findViewById<TextView>(ClassroomResources.Id.adviceText).setOnClickListener {
            showFeedbackSlideBar()
            logAdviceClick()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<SwitchCompat>(ClassroomResources.Id.eyeProtectionSwitch)
            .setOnTouchListener { _, event ->
                // Re-applies the switch's current checked state when the touch ends
                if (event.action == MotionEvent.ACTION_UP) {
                    with(requireView().findViewById<SwitchCompat>(ClassroomResources.Id.eyeProtectionSwitch)) {
                        isChecked = requireView().findViewById<SwitchCompat>(
                            ClassroomResources.Id.eyeProtectionSwitch
                        ).isChecked
                    }
                }
                // Returning false lets the switch handle the touch itself, so it still toggles
                // normally.
                return@setOnTouchListener false
            }
        requireView().findViewById<SwitchCompat>(ClassroomResources.Id.eyeProtectionSwitch)
            .setOnCheckedChangeListener { _, isChecked ->
                EyeProtectionManager.checkEyeProtectionMode(
                    isChecked,
                    isChecked,
                    this
                )
                // Only switching off is also forwarded to the host activity; if the host is not a
                // ClassroomActivity, the cast yields null and nothing happens.
                if (!isChecked) {
                    (activity as? ClassroomActivity)?.setEyeProtection(false)
                }
                // Fires on every checked-state change after registration, including changes made
                // in code, not only user taps.
                logEyeProtectionModeClick(isChecked)
            }
    }

    private fun logEyeProtectionModeClick(isChecked: Boolean) {
        LogEvent.EventBuilder.obtain("playback_eye_protect_click")
            .addString("to_status", if (isChecked) "open" else "close")
            .addAll(params)
            .flush()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are only available after creation, and requireView would throw if initView ran
        // earlier.
        initView()
    }

    companion object {
        /**
         * Used both for the duplicate check and as the show tag, so the two must stay the same.
         */
        const val FEEDBACK_FRAGMENT_TAG = "feedback_fragment"
        const val QA_FRAGMENT_TAG = "qa_fragment"
    }
}
