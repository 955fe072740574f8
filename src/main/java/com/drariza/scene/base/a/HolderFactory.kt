/*
 * Defines how a holder is built for one view type. fromLayout makes a factory that inflates a
 * layout for the parent without attaching it, then wraps the view in a holder.
 */
package com.drariza.scene.base.a

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface HolderFactory {
    fun createHolder(parent: ViewGroup): ItemViewHolder<out ListItem>?
    companion object {
        fun <T : ListItem> fromLayout(getLayoutId: () -> Int, getViewHolder: (View) -> ItemViewHolder<T>): HolderFactory {
            return LayoutFactory(getLayoutId, getViewHolder)
        }

        private class LayoutFactory<T : ListItem>(
            private val getLayoutId: () -> Int,
            private val getViewHolder: (View) -> ItemViewHolder<T>) : HolderFactory {
            override fun createHolder(parent: ViewGroup): ItemViewHolder<out ListItem> {
                // Both lambdas run on every call, so the layout id is read again each time a
                // holder is created.
                val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
                return getViewHolder(view)
            }

        }
    }
}
