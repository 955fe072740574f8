/*
 * A rating prompt that sits at the bottom of the screen, slides up when shown and can't be
 * dismissed by an outside tap, plus a per-lesson record of whether it has been shown. Callers
 * check isRateDialogShown and call markRateDialogShown, both keyed by lesson id in one preferences
 * file. The host sets a RateClickListener, and taps on the buttons are sent to it. Both confirm
 * buttons call onConfirm and log a click event, while cancel only calls onCancel. Each show logs a
 * show event.
 */
package com.bytedance.ep.m_classroom.rate

import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.dialog.anim.SpringSlideUpAnimator
import com.bytedance.ep.basebusiness.dialog.inside.QueuedDialogFragment
import com.bytedance.ep.basebusiness.fragment.dialog.anim.DialogAnimator
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.dialog.utils.ClassroomDialogUtils
import com.bytedance.ep.utils.data.sp.SharedPrefsUtil

class ClassroomRateDialog : QueuedDialogFragment() {

    override val define = ClassroomDialogUtils.DialogDefines.rateDialog
    override fun getLayoutResId() = R.layout.dialog_classroom_rate
    /**
     * Together with isCancelable = false in initContentView, neither an outside tap nor the
     * dialog's own cancel closes it, so the listener or onBack decides what happens.
     */
    override var closeOnTouchOutside = false

    companion object {

        const val CLASSROOM_RATE_DIALOG_SHOW_KEY = "classroom_rate_dialog_show_"

        const val CLASSROOM_RATE_DIALOG_SP_KEY = "classroom_rate_dialog_sp"

        /**
         * The key is the prefix plus the lesson id, so lesson "42" reads
         * "classroom_rate_dialog_show_42". A lesson that was never marked returns false.
         */
        fun isRateDialogShown(lessonId: String): Boolean = SharedPrefsUtil.getPreferences(
            CLASSROOM_RATE_DIALOG_SP_KEY
        ).getBoolean(CLASSROOM_RATE_DIALOG_SHOW_KEY + lessonId, false)

        fun markRateDialogShown(lessonId: String) {
            val preferences: SharedPreferences =
                SharedPrefsUtil.getPreferences(
                    CLASSROOM_RATE_DIALOG_SP_KEY
                )
            // apply updates the in-memory preferences at once and writes to disk later, so an
            // isRateDialogShown right after this already returns true.
            preferences.edit()
                .putBoolean(CLASSROOM_RATE_DIALOG_SHOW_KEY + lessonId, true)
                .apply()
        }
    }

    /**
     * Set this before the user can tap. With no listener, confirm taps only log the click and
     * cancel taps do nothing.
     */
    fun setOnDialogClickListener(listener: RateClickListener) {
        onClickListener = listener
    }

    private var onClickListener: RateClickListener? = null

    private fun logPopupClick() {
        LogEvent.EventBuilder.obtain("comment_popup_click").flush()
    }

    private fun logPopupShow() {
        LogEvent.EventBuilder.obtain("comment_popup_show").flush()
    }

    override fun onShow() {
        super.onShow()
        logPopupShow()
    }

    /**
     * Back closes the whole host activity, not just the dialog. Returning true marks the back
     * press as handled.
     */
    override fun onBack(): Boolean {
        activity?.finish()
        return true
    }

    override fun initContentView(layout: FrameLayout) {
        // Only params that already exist are changed, and gravity is set only when they are
        // FrameLayout params.
        layout.layoutParams = layout.layoutParams?.also {
            // 底部展示
            (it as? FrameLayout.LayoutParams)?.gravity = Gravity.BOTTOM
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // The lookups allow null, so a layout without one of these ids just leaves that button
        // without a listener.
        val firstButton: TextView? = layout.findViewById(R.id.rate_confirm_primary)
        firstButton?.setOnClickListener {
            onClickListener?.onConfirm()
            logPopupClick()
        }
        val secondButton: TextView? = layout.findViewById(R.id.rate_confirm_secondary)
        secondButton?.setOnClickListener {
            onClickListener?.onConfirm()
            logPopupClick()
        }
        val thirdButton: TextView? = layout.findViewById(R.id.rate_cancel)
        thirdButton?.setOnClickListener {
            onClickListener?.onCancel()
        }
        isCancelable = false
    }

    override fun generateDialogAnimController(
        parent: View,
        mask: View
    ): DialogAnimator {
        // The animator is given both the dialog parent and its mask.
        return SpringSlideUpAnimator(parent, mask)
    }

    interface RateClickListener {

        fun onConfirm()

        fun onCancel()
    }
}
