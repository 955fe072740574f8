/*
 * Builds a styled confirm/cancel dialog from an inflated layout. It hides the title, message,
 * buttons and dividers according to which strings are null, and wires each button to a callback
 * whose Boolean result decides whether the dialog closes. Width is set in a posted task, so it
 * runs after the first layout pass, when the root view has a real width.
 */
package com.bytedance.ep.uikit.base.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils

object AlertDialogHelper {
    /**
     * Title, confirm and cancel default to localized strings, while message defaults to null, so a
     * bare call gives a title-only dialog with two buttons; pass null explicitly to hide any of
     * them.
     */
    fun createDialog(
        context: Context,
        title: String? = context.getString(ResourceIds.StringIds.dialog_default_title),
        message: String? = null,
        confirmText: String? = context.getString(ResourceIds.StringIds.dialog_confirm),
        cancelText: String? = context.getString(ResourceIds.StringIds.dialog_cancel),
        onConfirm: (() -> Boolean)? = null,
        onCancel: (() -> Boolean)? = null
    ): Dialog {
        val contentView = LayoutInflater.from(context)
            .inflate(ResourceIds.LayoutIds.dialog_alert, null)
        // The root view's width is still zero at inflation time, so the width is computed in a
        // posted task that runs after layout.
        contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_content).post {
            adjustDialogWidth(contentView)
        }
        val dialog = AlertDialog.Builder(context)
            .setView(contentView)
            .create()
        // A transparent window background lets the layout's own background and shape show instead
        // of the platform frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        // Only the one-sided cases change layout: the visible text gets 20dp top and 15dp bottom
        // margins. When both are non-null the layout is left as inflated, and when both are null
        // both views stay visible with empty text.
        if (title != null && message == null) {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_message).isVisible = false
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_title).apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = ResourceUtils.dpToPxInt(20)
                    bottomMargin = ResourceUtils.dpToPxInt(15)
                }
            }
        } else if (title == null && message != null) {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_title).isVisible = false
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_message).apply {
                layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    topMargin = ResourceUtils.dpToPxInt(20)
                    bottomMargin = ResourceUtils.dpToPxInt(15)
                }
            }
        }

        // Both null hides the whole button row and its divider; one null hides that button and the
        // vertical divider between the two; both non-null keeps the inflated layout.
        if (confirmText == null && cancelText == null) {
            contentView.findViewById<View>(ResourceIds.ViewIds.divider_horizontal).isVisible = false
            contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_buttons).isVisible = false
        } else if (confirmText == null && cancelText != null) {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm).isVisible = false
            contentView.findViewById<View>(ResourceIds.ViewIds.divider_vertical).isVisible = false
        } else if (confirmText != null && cancelText == null) {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).isVisible = false
            contentView.findViewById<View>(ResourceIds.ViewIds.divider_vertical).isVisible = false
        }

        // Texts are set on hidden views too; a null there just leaves the view empty.
        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_title).text = title
        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_message).text = message
        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm).text = confirmText
        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).text = cancelText

        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm).setOnClickListener {
            onConfirmClick(
                onConfirm,
                dialog,
                it
            )
        }
        contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_cancel).setOnClickListener {
            onCancelClick(
                onCancel,
                dialog,
                it
            )
        }
        return dialog
    }

    // The dialog stays open only when the callback returns false
    @JvmStatic
    private fun onConfirmClick(
        callback: (() -> Boolean)?,
        dialog: Dialog,
        view: View
    ) {
        // A null callback makes the left side null, which is not false, so the dialog also
        // dismisses when no callback was given.
        if (callback?.invoke() != false) {
            dialog.dismiss()
        }
    }

    /**
     * Same rule as confirm: a null callback or one returning true dismisses, and only false keeps
     * the dialog open.
     */
    @JvmStatic
    private fun onCancelClick(
        callback: (() -> Boolean)?,
        dialog: Dialog,
        view: View
    ) {
        if (callback?.invoke() != false) {
            dialog.dismiss()
        }
    }

    private fun adjustDialogWidth(contentView: View) {
        contentView.findViewById<LinearLayout>(ResourceIds.ViewIds.ll_content).run {
            layoutParams = layoutParams.apply {
                // Root width minus 100dp, capped at 270dp: a 360dp root gives 260dp, while a 420dp
                // root gives 320dp, which is capped to 270dp.
                width = (this@run.rootView.width - ResourceUtils.dpToPxInt(100))
                    .coerceAtMost(ResourceUtils.dpToPxInt(270))
            }
        }
    }
}
