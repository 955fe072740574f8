/*
 * Callback that DragLayout invokes when a release does not snap.
 */
package com.bytedance.ep.uikit.base.toast

interface OnDragClickListener {
    fun onClick()
}
