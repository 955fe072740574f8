/*
 * Wraps a plain callback as a DebouncedClickListener. LoadingStateView sets it on the whole
 * overlay in its empty state.
 */
package com.bytedance.ep.m_feed.view.widget

import android.view.View
import com.bytedance.ep.uikit.widget.DebouncedClickListener

internal class ViewClickListener(private val onClick: () -> Unit): DebouncedClickListener() {
    override fun onValidClick(v: View) {
        onClick.invoke()
    }
}
