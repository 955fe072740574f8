/*
 * Bottom-sliding dialog that asks whether the user wants to report lag. `newInstance` stores the
 * room id, common info, tracking params and a finish flag in the arguments bundle, which
 * `commonParams` and `finishActivityWhenDismissed` read back. Building the view logs a show event.
 * The feedback button opens `OptionDialogFragmentV2` with the same bundle and sets `isFeedback`;
 * the cancel button shows a toast. Both buttons dismiss the dialog, and when the flag is set the
 * host activity finishes 100 ms later, except after feedback was chosen.
 */
package com.bytedance.ep.m_classroom.feedback.kadun

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.common.utility.collection.WeakHandler
import com.bytedance.ep.basebusiness.fragment.dialog.ImmersionDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.basebusiness.fragment.dialog.anim.SlideMaskAnimator
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.i_classroom.lag.LagDialogListener
import com.bytedance.ep.m_classroom.ClassroomResources
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.base.ToastUtils

/**
 * `callback` lives only in the constructor and is not saved in the arguments. A copy that the
 * framework recreates through the no-argument constructor therefore has a null callback, and the
 * `?.` calls then skip the notifications.
 */
class LagDialogFragment(private var callback: LagDialogListener? = null) : ImmersionDialogFragment() {
    // Set once the user opens the feedback options, so dismissing does not finish the activity
    private var isFeedback: Boolean = false
    override var closeOnTouchOutside: Boolean = true
    private val layoutResId = ClassroomResources.Layout2.lagDialogFragment
    /**
     * Carries the delayed `activity?.finish()` posts from `dismissAllowingStateLoss` and `onBack`.
     */
    private val handler = WeakHandler(null)

    override fun getLayoutResId(): Int = layoutResId

    /**
     * 卡顿页相关的埋点公参
     */
    private val commonParams by lazy {
        arguments?.getSerializable(COMMON_PARAMS) as? HashMap<String, Any>?
    }

    private val finishActivityWhenDismissed: Boolean
        get() {
            // Without arguments the flag counts as false. A fragment built straight from the
            // constructor therefore never finishes its activity, while `newInstance` defaults the
            // flag to true.
            val arguments = arguments ?: return false
            return arguments.getBoolean(FINISH_ACTIVITY_WHEN_DISMISSED)
        }

    companion object {
        private const val FINISH_ACTIVITY_WHEN_DISMISSED = "finishActivityWhenDismissed"
        const val COMMON_PARAMS = "commonParams"

        fun newInstance(
            roomId: String = "",
            commonInfo: String = "",
            commonParams: HashMap<String, Any>? = null,
            finishActivityWhenDismissed: Boolean = true,
            callback: LagDialogListener? = null
        ): LagDialogFragment {
            val dialog = LagDialogFragment(callback)
            val arguments = Bundle()
            arguments.putSerializable(COMMON_PARAMS, commonParams)
            arguments.putString("commonInfo", commonInfo)
            arguments.putString("roomId", roomId)
            arguments.putBoolean(FINISH_ACTIVITY_WHEN_DISMISSED, finishActivityWhenDismissed)
            dialog.arguments = arguments
            return dialog
        }
    }

    private fun logNetworkFeedbackDialogShow() {
        LogEvent.EventBuilder
            .obtain("epclass_stuck_popup")
            .addAll(commonParams)
            .flush()
    }

    private fun logNetworkFeedbackDialogClick(feedback: Boolean) {
        LogEvent.EventBuilder
            .obtain("epclass_stuck_popup_click")
            .addString("position", if (feedback) "1" else "0")
            .addAll(commonParams)
            .flush()
    }

    override fun initContentView(parent: FrameLayout) {
        // The cast expects the parent to already have `FrameLayout.LayoutParams`. The content is
        // pinned to the bottom edge at full width and its own height.
        val params = parent.layoutParams as FrameLayout.LayoutParams
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        parent.layoutParams = params

        // Logs once each time the content view is initialised, with the same common params as the
        // click event.
        logNetworkFeedbackDialogShow()

        parent.findViewById<FrameLayout>(ClassroomResources.Id.lagFeedbackButton).setOnClickListener {
            callback?.onLagDialogToggled(true)
            parent.findViewById<TextView>(ClassroomResources.Id.lagFeedbackText).isSelected = !parent.findViewById<TextView>(ClassroomResources.Id.lagFeedbackText).isSelected
            // This must be set before `dismissAllowingStateLoss` runs below. Otherwise the
            // override would schedule finishing the activity that is about to host the option
            // dialog.
            isFeedback = true
            logNetworkFeedbackDialogClick(true)
            activity?.let {
                val dialog = OptionDialogFragmentV2.newInstance(callback)
                // The option dialog gets the same bundle, so it sees the room id, common info,
                // params and finish flag. When `activity` is null, no option dialog is shown, but
                // this dialog still dismisses.
                dialog.arguments = arguments
                dialog.show(it.supportFragmentManager, "OptionDialogFragment")
            }
            dismissAllowingStateLoss()
        }
        parent.findViewById<FrameLayout>(ClassroomResources.Id.lagCancelButton).setOnClickListener {
            callback?.onLagDialogToggled(false)
            parent.findViewById<TextView>(ClassroomResources.Id.lagCancelText).isSelected = !parent.findViewById<TextView>(ClassroomResources.Id.lagCancelText).isSelected
            // `position` is sent as "0" for cancel and as "1" for feedback.
            logNetworkFeedbackDialogClick(false)
            dismissAllowingStateLoss()
            // Which toast helper is used depends on the finish flag. The dismiss call before it
            // has already scheduled the finish when the flag is true.
            if (finishActivityWhenDismissed) {
                ToastUtils.showToastResource(context, ClassroomResources.StringRes.lagCancelToast)
            } else {
                ToastUtils.showToastResourceDefault(context, ClassroomResources.StringRes.lagCancelToast)
            }
        }
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        // For example, when launched from `ClassroomFeedbackActivity` the flag is true. Cancel
        // leaves `isFeedback` false, so the activity finishes 100 ms later. Feedback sets it true,
        // so the activity stays up for the option dialog.
        if (finishActivityWhenDismissed && !isFeedback) {
            handler.postDelayed({
                activity?.finish()
            }, 100)
        }
    }

    override fun onBack(): Boolean {
        val result = super.onBack()
        // Unlike dismissal, this path ignores `isFeedback`. The result from `super.onBack()` is
        // returned unchanged.
        if (finishActivityWhenDismissed) {
            handler.postDelayed({
                activity?.finish()
            }, 100)
        }
        return result
    }

    override fun generateDialogAnimController(
        parent: View,
        mask: View
    ): DialogAnimator = SlideMaskAnimator(parent, mask, ResourceUtils.dpToPx(153f))

}
