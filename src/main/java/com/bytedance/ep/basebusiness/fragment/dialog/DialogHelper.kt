/*
 * Binds the base dialog layout's root frame, content frame and mask view to a DialogHost. A click
 * on the root dismisses the dialog if the host allows it. The helper also keeps a saved copy of
 * the Activity's system UI flags and the last known orientation. BaseDialogFragment saves the
 * flags before showing, restores them on dismiss and forwards configuration changes, and a change
 * into landscape dismisses the dialog.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.ep.basebusiness.AppResources

// 绑定弹窗根布局,并保存/恢复宿主 Activity 的 SystemUI 状态
class DialogHelper(
        private val activity: Activity,
        private val rootView: ViewGroup,
        val dialog: DialogHost
) {

    /**
     * These lookups run at construction; a layout missing any of these ids fails in init.
     */
    private val rootLayout = rootView.findViewById<FrameLayout>(AppResources.Ids.fl_root)
    val contentLayout = rootView.findViewById<FrameLayout>(AppResources.Ids.fl_content)
    val maskView = rootView.findViewById<View>(AppResources.Ids.v_mask)
    private var savedSystemUiVisibility = 0
    /**
     * Starts at 0 (ORIENTATION_UNDEFINED), so the first configuration change always counts as an
     * orientation change.
     */
    private var lastOrientation = 0

    init {
        rootLayout.setOnClickListener {
            onRootClick(it)
        }
        maskView.visibility = dialog.getMaskViewVisibility()
    }

    fun saveSystemUiVisibility() {
        savedSystemUiVisibility = activity.window?.decorView?.systemUiVisibility ?: 0
    }

    fun restoreSystemUiVisibility() {
        // In landscape the Activity's flags are left as they are.
        if (lastOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            val window = activity.window
            window?.decorView?.systemUiVisibility = savedSystemUiVisibility
        }
    }

    fun setGravity(gravity: Int) {
        val layoutParams = contentLayout.layoutParams
        (layoutParams as FrameLayout.LayoutParams).gravity = gravity
    }

    fun handleConfigurationChange(newConfig: Configuration) {
        val orientation = newConfig.orientation
        val window = activity.window
        // Every configuration change overwrites the value stored by saveSystemUiVisibility.
        savedSystemUiVisibility = window?.decorView?.systemUiVisibility ?: 0

        // Portrait (1) to landscape (2) dismisses; landscape to landscape, or any change to
        // portrait, only records the orientation.
        if (lastOrientation != orientation) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialog.dismissAllowingStateLoss()
            }

        }

        lastOrientation = orientation
    }

    private fun onRootClick(it: View) {
        // Reached only for clicks that the content frame did not consume.
        if (dialog.canCloseOnTouchOutside()) {
            dialog.dismissAllowingStateLoss()
        }
    }
}
