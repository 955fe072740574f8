/*
 * Shows a dialog, optionally in immersive fullscreen mode. The window is marked not focusable
 * before showing and made focusable again only after the fullscreen, hide-navigation and
 * sticky-immersive UI flags are set on its decor view.
 */
package com.bytedance.ep.uikit.base.dialog

import android.app.Dialog
import android.view.View
import android.view.WindowManager

fun Dialog.showImmersive(immersive: Boolean): Dialog {
    // Non-immersive case is a plain show with no window flag changes.
    if (!immersive) {
        this.show()
        return this
    }

    window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    this.show()
    window?.decorView?.systemUiVisibility =
        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)

    return this
}
