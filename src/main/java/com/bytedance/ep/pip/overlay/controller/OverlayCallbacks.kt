package com.bytedance.ep.pip.overlay.controller

import android.view.WindowManager

/** What the window hands its controller: a way to close it and to move or resize it. */
interface OverlayCallbacks {

    interface DismissListener {
        fun onDismiss()
    }

    interface LayoutListener {
        val layoutParams: WindowManager.LayoutParams?

        fun onLayoutChanged(params: WindowManager.LayoutParams)

        /** A move the user made has settled. */
        fun onDetached()
    }
}
