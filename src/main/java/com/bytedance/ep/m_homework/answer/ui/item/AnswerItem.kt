/*
 * Wraps one Material of type T as a DiffableItem list entry that keeps it in data. Both diff
 * checks first pass the other item to PatchProxy.proxy with the static quickRedirect and a fixed
 * number. When the result reports isSupported, they return that result cast to Boolean; otherwise
 * they fall back to the DiffableItem defaults.
 */
package com.bytedance.ep.m_homework.answer.ui.item

import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_homework.model.Material
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

abstract class AnswerItem<T : Material>(val data: T) : DiffableItem {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(other), this, quickRedirect, false, 13108)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(other), this, quickRedirect, false, 13109)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Boolean
        } else super.isContentSame(other)
    }
}
