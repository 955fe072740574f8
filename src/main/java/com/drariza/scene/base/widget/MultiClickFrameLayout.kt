/*
 * A frame layout that starts hidden, lets children draw past its bounds and padding, and passes
 * each click on to every entry in its listener list, in insertion order.
 */
package com.drariza.scene.base.widget

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class MultiClickFrameLayout(context: Context): FrameLayout(context) {
    private val listeners = mutableListOf<View.OnClickListener>()
    init {
        clipChildren = false
        clipToPadding = false
        visibility = View.GONE
        // Iterating a copy means a listener that changes the list during dispatch cannot break
        // this loop.
        setOnClickListener { v ->
            listeners.toList().forEach { l ->
                l.onClick(v)
            }
        }
    }


    companion object {
        private const val TAG = "MultiClickFrameLayout"
    }
}
