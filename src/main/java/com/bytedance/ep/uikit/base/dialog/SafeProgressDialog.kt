/*
 * A ProgressDialog with the same guard as SafeDialog: show and dismiss reach the base class only
 * while the context's activity exists and is neither finishing nor destroyed; otherwise both calls
 * are silently ignored.
 */
package com.bytedance.ep.uikit.base.dialog

import android.app.ProgressDialog
import android.content.Context
import com.bytedance.ep.utils.ActivityUtils2

open class SafeProgressDialog(
    private val context: Context,
    themeResId: Int
) : ProgressDialog(context, themeResId) {
    override fun dismiss() {
        val activity = ActivityUtils2.findActivity(context)
        if (activity?.isFinishing == false && activity.isDestroyed == false) {
            super.dismiss()
        }
    }

    override fun show() {
        val activity = ActivityUtils2.findActivity(context)
        if (activity?.isFinishing == false && activity.isDestroyed == false) {
            super.show()
        }
    }
}
