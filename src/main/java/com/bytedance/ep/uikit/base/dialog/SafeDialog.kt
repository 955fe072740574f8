/*
 * A Dialog whose show and dismiss run only when the context resolves to an activity that is
 * neither finishing nor destroyed. When no activity is found the null-safe check yields false, so
 * both calls silently do nothing.
 */
package com.bytedance.ep.uikit.base.dialog

import android.app.Dialog
import android.content.Context
import com.bytedance.ep.utils.ActivityUtils2

open class SafeDialog(
    private val context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {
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
