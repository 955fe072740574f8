/*
 * Detaches a view from its parent when that parent is a ViewGroup; otherwise nothing happens.
 */
package com.drariza.scene.base.extension

import android.view.View
import android.view.ViewGroup

fun View.removeFromParent(){
    (this.parent as? ViewGroup)?.removeView(this)
}
