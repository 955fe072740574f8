/*
 * Carries one batch of loaded Cell items, the LoadAction that produced it, and whether more items
 * exist forward and backward. equals, hashCode and toString are written out by hand but cover the
 * same four fields a data class would.
 */
package com.bytedance.ep.m_video_lesson.download.bean

import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class LessonsLoadInfo(
        val data: List<Cell>?,
        val loadAction: LoadAction,
        val forwardHasMore: Boolean,
        val backwardHasMore: Boolean
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Equal when all four fields are equal; the data lists compare element by element through
     * List.equals, and two null lists count as equal.
     */
    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOf(other),
                this, changeQuickRedirect, false, 18851
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is LessonsLoadInfo) return false

        if (data != other.data) return false
        if (loadAction != other.loadAction) return false
        if (forwardHasMore != other.forwardHasMore) return false
        if (backwardHasMore != other.backwardHasMore) return false

        return true
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18850
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // A null data list adds 0, and each flag adds 1 or 0 after a multiply by 31. For example,
        // null data with both flags false gives 961 times loadAction.hashCode().
        var hash = data?.hashCode() ?: 0
        hash = 31 * hash + loadAction.hashCode()
        hash = 31 * hash + (if (forwardHasMore) 1 else 0)
        hash = 31 * hash + (if (backwardHasMore) 1 else 0)
        return hash
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(
                arrayOfNulls(0),
                this, changeQuickRedirect, false, 18854
        )
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonsLoadInfo(data=$data," +
                " loadAction=$loadAction," +
                " forwardHasMore=$forwardHasMore," +
                " backwardHasMore=$backwardHasMore)"
    }
}
