/*
 * Creates BaseItemViewHolder instances for a parent ViewGroup, either by wrapping one existing
 * view or by inflating a layout on each call. The two companion builders return private
 * implementations, so callers only see the interface.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface ViewHolderFactory {
    fun createViewHolder(parent: ViewGroup): BaseItemViewHolder<out DiffableItem>

    companion object {
        @JvmStatic
        fun fromView(view: ViewGroup): ViewHolderFactory {
            return ExistingViewFactory(view)
        }

        @JvmStatic
        fun fromLayoutId(
            getLayoutId: () -> Int,
            createHolder: ((View) -> BaseItemViewHolder<out DiffableItem>)? = null
        ): ViewHolderFactory {
            return LayoutIdFactory(getLayoutId, createHolder)
        }

        private class ExistingViewFactory(private val view: ViewGroup) : ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup): BaseItemViewHolder<out DiffableItem> {
                // Every call returns a new holder around the same view, and parent is ignored.
                return BaseItemViewHolder(view)
            }
        }

        private class LayoutIdFactory(
            private val getLayoutId: () -> Int,
            private val createHolder: ((View) -> BaseItemViewHolder<out DiffableItem>)?
        ) : ViewHolderFactory {
            override fun createViewHolder(parent: ViewGroup): BaseItemViewHolder<out DiffableItem> {
                // The layout id is read on every call, so the lambda may return different layouts;
                // passing false for attachToRoot leaves attaching to the RecyclerView.
                val view = LayoutInflater.from(parent.context).inflate(getLayoutId(), parent, false)
                // Without a createHolder lambda, a plain BaseItemViewHolder wraps the inflated
                // view.
                return createHolder?.invoke(view)
                    ?: BaseItemViewHolder(view)
            }
        }
    }
}
