/*
 * Describes the profile header entry of the list. Its view type is the item_user_profile layout,
 * and createHolder builds a UserProfileViewHolder. The user it carries decides which state that
 * holder shows. Each override first lets PatchProxy.proxy answer before using the super
 * implementation or the new holder.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * user is mutable and nullable, and a null user makes the holder render the logged-out state.
 */
class UserProfileItem(
    var user: User? = null
) : DiffableItem {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun getViewType(): Int = ResourceIds.LayoutRes.item_user_profile

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14827)
        return if (result.isSupported) {
            (result.result as Boolean)
        } else {
            super.isContentSame(other)
        }
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, patchRedirect, false, 14828)
        return if (result.isSupported) {
            (result.result as Boolean)
        } else {
            super.isSameItem(other)
        }
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            patchRedirect,
            false,
            14826
        )
        return if (result.isSupported) {
            result.result as BaseItemViewHolder<out DiffableItem>
        } else {
            UserProfileViewHolder(view)
        }
    }
}
