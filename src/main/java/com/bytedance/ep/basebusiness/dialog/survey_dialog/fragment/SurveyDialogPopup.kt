/*
 * Measures the keyboard by showing a zero-width popup with resize input mode, then comparing its
 * visible frame with the screen height on every layout pass. Showing waits for the parent's
 * window; close stops the reports and dismisses the popup, and release does the same.
 */
package com.bytedance.ep.basebusiness.dialog.survey_dialog.fragment

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow
import kotlin.math.max

/**
 * Tracks the soft keyboard for the survey dialogs: an invisible full-height popup over the
 * dialog resizes with the keyboard, and each change of its height is handed to the listener as
 * (keyboard height, open, landscape).
 */
class SurveyDialogPopup(private val activity: Activity, private val parent: View) : PopupWindow(activity),
    ViewTreeObserver.OnGlobalLayoutListener {

    private val popupView = View(activity)
    private var listener: ((Int, Boolean, Boolean) -> Unit)? = null
    /**
     * Last reported height in pixels; starting at 0 means a first layout with no keyboard showing
     * reports nothing.
     */
    private var keyboardHeight = 0

    init {
        contentView = popupView
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        inputMethodMode = INPUT_METHOD_NEEDED
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener(this)
        // Posted so it runs after the parent is attached; with no window token or a finishing
        // activity the popup is not shown and so never reports.
        parent.post {
            if (!isShowing && parent.windowToken != null && !activity.isFinishing) {
                showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0)
            }
        }
    }

    fun setKeyboardListener(listener: ((Int, Boolean, Boolean) -> Unit)?) {
        this.listener = listener
    }

    override fun onGlobalLayout() {
        val frame = Rect()
        popupView.getWindowVisibleDisplayFrame(frame)
        // Screen height minus the frame's bottom, clamped at 0: a 2400 px screen with frame bottom
        // 1500 gives 900.
        val height = max(activity.resources.displayMetrics.heightPixels - frame.bottom, 0)
        if (height == keyboardHeight) return
        keyboardHeight = height
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        listener?.invoke(height, height > 0, landscape)
    }

    fun close() {
        listener = null
        popupView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        dismiss()
    }

    fun release() = close()
}
