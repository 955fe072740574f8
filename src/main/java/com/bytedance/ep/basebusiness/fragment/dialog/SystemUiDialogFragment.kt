/*
 * Builds a dialog fragment whose window lays out behind a transparent status bar, using
 * systemUiFlags or a stable full-screen default. FullScreenDialog asks the owner to save UI state
 * before showing and to restore it on dismiss. It applies the system UI flags, uses a transparent,
 * undimmed window with no window animation, and shows the window non-focusable, clearing that flag
 * once shown.
 */
package com.bytedance.ep.basebusiness.fragment.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.dialog.outside.FlutterOutsideDialog
import com.bytedance.ep.uikit.base.ResourceUtils

abstract class SystemUiDialogFragment : FlutterOutsideDialog() {

    /**
     * 0 makes applySystemUi fall back to the stable full-screen layout flags.
     */
    private var systemUiFlags = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog reads theme.
        setStyle(STYLE_NORMAL, AppResources.StyleResources.SystemUiDialogStyle)
    }

    private fun applySystemUi(window: Window) {
        val decorView = window.decorView
        if (systemUiFlags != 0) {
            decorView.systemUiVisibility = systemUiFlags
        } else {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }
        // Transparent status bar lets the full-screen layout show beneath it.
        window.statusBarColor = ResourceUtils.getColor(android.R.color.transparent)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        return FullScreenDialog(this, context!!, theme)
    }

    class FullScreenDialog(
            private val owner: SystemUiDialogFragment,
            context: Context,
            theme: Int
    ) : ListenerDialog(context, theme) {

        override fun show() {
            owner.saveDialogUi()
            val window = this.window ?: run {
                super.show()
                return
            }

            // Flags are applied before show so the window first appears with them.
            owner.applySystemUi(window)
            window.setDimAmount(0f)
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setWindowAnimations(0)
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

            super.show()

            // Made focusable again only after the window is showing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }

        override fun dismiss() {
            // Restores the saved UI state before the window is removed.
            owner.restoreDialogUi()
            super.dismiss()
        }
    }
}
