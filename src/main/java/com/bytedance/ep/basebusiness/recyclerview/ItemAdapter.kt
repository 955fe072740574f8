/*
 * Adapter over DiffableItem rows that builds one ViewHolderFactory per view type, lazily, from the
 * first item of that type seen by a(p). It later creates holders through that factory in a(group,
 * viewType) and binds each to one shared DependencyContainer. The b, c and d overrides run the
 * superclass step first and then the holder's onAttached, onDetached or onRecycled hook. a(p) must
 * have run for a type before holders of that type are created; otherwise an empty Space
 * placeholder is returned.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.view.View
import android.view.ViewGroup
import android.widget.Space
import androidx.recyclerview.widget.c_2
import androidx.recyclerview.widget.r
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ItemAdapter protected constructor() :
        r<DiffableItem, BaseItemViewHolder<DiffableItem>>(null as c_2<DiffableItem>?) {
    /**
     * Keyed by viewType; an entry is never replaced once added, so the first item's createHolder
     * serves the whole type.
     */
    private val viewTypeFactories = hashMapOf<Int, ViewHolderFactory>()

    /**
     * One container for the adapter, bound to every holder a factory creates.
     */
    private val dependency = DependencyContainer()

    override fun b(holder: BaseItemViewHolder<DiffableItem>) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(holder), this,
                changeQuickRedirect, false, 1460)
        if (needProxy.isSupported) {
            return
        }
        // The superclass step runs before the hook, so onAttached sees whatever state super.b
        // left.
        super.b(holder)
        holder.onAttached()
    }

    override fun c(holder: BaseItemViewHolder<DiffableItem>) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(holder), this,
                changeQuickRedirect, false, 1458)
        if (needProxy.isSupported) {
            return
        }
        super.c(holder)
        holder.onDetached()
    }

    override fun d(holder: BaseItemViewHolder<DiffableItem>) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(holder), this,
                changeQuickRedirect, false, 1459)
        if (needProxy.isSupported) {
            return
        }
        super.d(holder)
        holder.onRecycled()
    }

    override fun a(p: Int): Int {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(p), this,
                changeQuickRedirect, false, 1456)
        if (needProxy.isSupported) {
            return needProxy.result as Int
        }
        // Example: an item with viewType 7 at position 3 adds a factory for 7, and later items of
        // type 7 reuse it. When c(p) is not a DiffableItem, -1 is returned and nothing is added.
        val item = (c(p) as? DiffableItem) ?: return -1
        val viewType = item.viewType
        if (viewTypeFactories[viewType] == null) {
            // Both lambdas capture this item, so holders of this type are always created by its
            // createHolder, even after the item leaves the list.
            viewTypeFactories[viewType] = ViewHolderFactory.create({ item.viewType }) {
                item.createHolder(it)
            }
        }
        return viewType
    }


    override fun a(holder: BaseItemViewHolder<DiffableItem>): Boolean {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(holder), this,
                changeQuickRedirect, false, 1455)
        if (needProxy.isSupported) {
            return needProxy.result as Boolean
        }
        // Short-circuits: canRecycle is asked only when the superclass returns false. The base
        // canRecycle is false, so the result changes only for subclasses that override it.
        return super.a(holder) || holder.canRecycle()
    }

    override fun a(holder: BaseItemViewHolder<DiffableItem>, position: Int) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(holder, position),
                this, changeQuickRedirect, false, 1457)
        if (needProxy.isSupported) {
            return
        }
        // When c(position) is not a DiffableItem, bind is skipped and the holder keeps its earlier
        // content.
        val data = c(position) as? DiffableItem ?: return
        holder.bind(data)
    }

    @Suppress("UNCHECKED_CAST")
    override fun a(group: ViewGroup, viewType: Int): BaseItemViewHolder<DiffableItem> {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(group, viewType), this,
                changeQuickRedirect, false, 1461)
        if (needProxy.isSupported) {
            return needProxy.result as BaseItemViewHolder<DiffableItem>
        }
        val factory = viewTypeFactories[viewType]
        if (factory != null) {
            (factory.createViewHolder(group) as? BaseItemViewHolder<DiffableItem>)?.also {
                it.bindDependency(dependency)
                return it
            }
        }
        // No usable factory for this view type: fall back to an empty placeholder
        val space = Space(group.context)
        // The placeholder gets no dependency, so its findDependency returns null, and the base
        // bind leaves it empty.
        return object : BaseItemViewHolder<DiffableItem>(space) {
            override val containerView: View
                get() = space
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
