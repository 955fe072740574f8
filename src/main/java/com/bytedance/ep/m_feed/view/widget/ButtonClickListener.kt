/*
 * Wraps a plain callback as a DebouncedClickListener and runs it each time the base class calls
 * onValidClick.
 */
package com.bytedance.ep.m_feed.view.widget

import android.view.View
import com.bytedance.ep.uikit.widget.DebouncedClickListener

internal class ButtonClickListener(private val onClick: () -> Unit): DebouncedClickListener() {
    override fun onValidClick(v: View) {
        onClick.invoke()
    }
}
