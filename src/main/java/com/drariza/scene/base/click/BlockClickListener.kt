/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view.
 */
package com.drariza.scene.base.click

import android.view.View

internal class BlockClickListener(private val block: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        block(v)
    }
}
