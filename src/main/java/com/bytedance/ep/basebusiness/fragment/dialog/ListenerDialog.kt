/*
 * Dialog that stores each show, cancel and dismiss listener in its own field and hands the base
 * Dialog a WeakShowListener, WeakCancelListener or WeakDismissListener wrapping it instead. A null
 * listener is passed straight through, which clears both the field and the platform listener.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

open class ListenerDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    /**
     * These fields keep a reference to each listener the caller set, separate from the wrapper
     * given to the base Dialog.
     */
    private var onShowListener: DialogInterface.OnShowListener? = null
    private var onCancelListener: DialogInterface.OnCancelListener? = null
    private var onDismissListener: DialogInterface.OnDismissListener? = null

    override fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        onCancelListener = listener
        if (listener != null) {
            super.setOnCancelListener(WeakCancelListener(listener))
        } else {
            super.setOnCancelListener(listener)
        }
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        onDismissListener = listener
        if (listener != null) {
            super.setOnDismissListener(WeakDismissListener(listener))
        } else {
            super.setOnDismissListener(listener)
        }
    }

    override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        onShowListener = listener
        if (listener != null) {
            super.setOnShowListener(WeakShowListener(listener))
        } else {
            super.setOnShowListener(listener)
        }
    }
}
