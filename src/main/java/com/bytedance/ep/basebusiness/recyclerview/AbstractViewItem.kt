/*
 * Base for list items that carry a data value of type D and must supply isEnabled, sortOrder,
 * itemId and stableId. The two DiffableItem comparisons defer to the interface defaults, unless
 * PatchProxy reports a redirect through changeQuickRedirect; in that case the redirect's result
 * replaces them.
 */
package com.bytedance.ep.basebusiness.recyclerview

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class AbstractViewItem<D>(val data: D) : DiffableItem {
    override fun isSameItem(newItem: DiffableItem): Boolean {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this,
                changeQuickRedirect, false, 1465)
        if (needProxy.isSupported) {
            return needProxy.result as Boolean
        }
        return super.isSameItem(newItem)
    }

    override fun isContentSame(newItem: DiffableItem): Boolean {
        val needProxy = PatchProxy.proxy(arrayOf<Any?>(newItem), this,
                changeQuickRedirect, false, 1466)
        if (needProxy.isSupported) {
            return needProxy.result as Boolean
        }
        return super.isContentSame(newItem)
    }

    abstract fun isEnabled(): Boolean

    abstract val sortOrder: Long

    abstract val itemId: Long

    abstract val stableId: Long

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
