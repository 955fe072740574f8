/*
 * Overlay contract: show toggles an error view inside a root, clear discards it.
 */
package com.bytedance.ep.webui

import android.view.ViewGroup

public interface ErrorView {
    fun show(root: ViewGroup?, show: Boolean, errCode: Int)
    fun clear()
}
