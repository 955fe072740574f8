/*
 * Clickable span passing its target string to the listener on click; a null listener makes clicks
 * do nothing.
 */
package com.edu.ev.latex.android.span

import android.text.style.ClickableSpan
import android.view.View
import com.edu.ev.latex.android.callback.ResultCallback

class LinkSpan: ClickableSpan() {
    var target: String? = null
    var listener: ResultCallback? = null

    override fun onClick(widget: View) {
        listener?.onResult(target)
    }

}
