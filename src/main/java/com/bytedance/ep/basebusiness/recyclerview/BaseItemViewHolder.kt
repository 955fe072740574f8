/*
 * Base RecyclerView holder for DiffableItem rows that caches child views found by id, reads a
 * PointF stored as an item-view tag, and reaches shared objects through a DependencyContainer
 * given after construction. Subclasses override the empty bind, bindWithPayloads, attach, detach,
 * recycle and offset hooks. ItemAdapter binds its container right after a factory creates a
 * holder, and calls onAttached, onDetached and onRecycled after its superclass steps. As
 * elsewhere, PatchProxy may replace a method's body when a redirect reports itself supported.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.content.Context
import android.graphics.PointF
import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class BaseItemViewHolder<ITEM : DiffableItem>(
        open val containerView: View
) : RecyclerView.ViewHolder(containerView) {
    /**
     * Holds only views that were found, so an id with no view is searched again on every call.
     */
    private val viewCache = SparseArray<View>()

    /**
     * Null until bindDependency runs, so findDependency returns null before then.
     */
    var dependency: DependencyContainer? = null
        private set

    fun bindDependency(dep: DependencyContainer) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(dep), this,
                changeQuickRedirect, false, 1429)
        // When the redirect handles the call, the container is not stored.
        if (needProxy.isSupported) {
            return
        }
        dependency = dep
    }

    val context2: Context
        get() {
            val needProxy = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                    false, 1434)
            if (needProxy.isSupported) {
                return needProxy.result as Context
            }
            return itemView.context
        }

    /**
     * Reads the tag stored under ItemVisibilityTracker.POINT_TAG_KEY. This is null when the tag is
     * missing or is not a PointF.
     */
    open val pointTag: PointF?
        get() {
            val needProxy = PatchProxy.proxy(arrayOf<Any?>(),
                    this, changeQuickRedirect, false, 1433)
            if (needProxy.isSupported) {
                return needProxy.result as PointF?
            }
            return itemView.getTag(ItemVisibilityTracker.POINT_TAG_KEY) as? PointF
        }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> requireViewById(id: Int): T {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(id), this,
                changeQuickRedirect, false, 1431)
        if (needProxy.isSupported) {
            return needProxy.result as T
        }
        // Throws IllegalStateException naming the id when no view has it, instead of returning
        // null.
        return findCachedViewById<View>(id) as? T
                ?: throw IllegalStateException("No view found with id $id")
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findCachedViewById(id: Int): T? {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(id), this,
                changeQuickRedirect, false, 1430)
        if (needProxy.isSupported) {
            return needProxy.result as T
        }
        // Example: the first call for an id searches itemView and stores the hit; later calls for
        // that id come from viewCache.
        var view = viewCache.get(id)
        if (view == null) {
            val aView = itemView.findViewById<View>(id)
            if (aView != null) {
                viewCache.put(id, aView)
                view = aView
            }
        }
        return view as? T
    }

    open fun onAttached() {
    }

    open fun onDetached() {
    }

    open fun isSelectable(): Boolean {
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> findDependency(clazz: Class<T>): T? {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(clazz), this,
                changeQuickRedirect, false, 1435)
        if (needProxy.isSupported) {
            return needProxy.result as T
        }
        return dependency?.get(clazz)
    }

    /**
     * ItemAdapter ORs this with its superclass answer, so returning true can only turn a false
     * into true.
     */
    open fun canRecycle(): Boolean {
        return false
    }

    open fun onRecycled() {
    }

    /**
     * Empty by default; ItemAdapter calls it with the DiffableItem at the bound position.
     */
    open fun bind(item: ITEM) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(item), this,
                changeQuickRedirect, false, 1432)
        if (needProxy.isSupported) {
            return
        }
    }

    open fun bindWithPayloads(item: ITEM, payloads: List<Any>) {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(item, payloads),
                this, changeQuickRedirect, false, 1437)
        if (needProxy.isSupported) {
            return
        }
    }

    open fun onOffsetChanged(deltaX: Float, deltaY: Float) {
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
