/*
 * Sets a click listener that ignores repeat taps within 500 ms.
 */
package com.drariza.scene.base.click

import android.view.View

fun View.setUnShakeOnClickListener(block: (View) -> Unit) {
    setOnClickListener(UnShakeClickListener(realObj = BlockClickListener(block)))
}
