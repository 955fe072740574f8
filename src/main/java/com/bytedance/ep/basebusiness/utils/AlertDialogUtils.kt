package com.bytedance.ep.basebusiness.utils

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.bytedance.ep.basebusiness.fragment.dialog.StandardAlertDialog

/**
 * Builds the app's standard alert (written from its caller, the overlay window's permission
 * dialog): [messageRes] as its text, [confirm] after the positive button closes it, [cancel] after
 * the negative one, [show] each time it comes on screen. The caller shows it.
 */
object AlertDialogUtils {
    fun showAlertDialog(context: Context, messageRes: Int, title: CharSequence, confirm: () -> Unit, cancel: () -> Unit, show: (() -> Unit)? = null): StandardAlertDialog {
        val dialog = StandardAlertDialog()
        dialog.setTitle(title)
        dialog.setContent(context.getString(messageRes))
        dialog.setPositiveClick {
            dialog.dismissAllowingStateLoss()
            confirm()
        }
        dialog.setNegativeClick(cancel)
        dialog.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_START) show?.invoke()
        })
        return dialog
    }
}
