/*
 * Wraps, in a holder, a view that the adapter inflated using the view type as a layout id.
 */
package com.android.clivia

import android.view.View
import androidx.recyclerview.widget.RecyclerView

interface ViewHolderFactory {
    fun createViewHolder(view: View): RecyclerView.ViewHolder
}
