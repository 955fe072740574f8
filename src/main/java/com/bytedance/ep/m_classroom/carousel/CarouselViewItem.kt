/*
 * Item model for the carousel list. It names its layout as the view type, builds a
 * CarouselViewHolder for it, and defines identity through the wrapped user's stage info so the
 * list can compare items.
 */
package com.bytedance.ep.m_classroom.carousel

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_classroom.ClassroomResources

data class CarouselViewItem(
    val userInfoWrapper: UserInfoWrapper,
    val viewModel: CarouselController,
) : DiffableItem {
    override fun getViewType(): Int {
        return ClassroomResources.Layout.item_carousel_view
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return CarouselViewHolder(view)
    }

    /**
     * Callback that lets an item ask its bound holder to release its observers.
     */
    interface ItemUnbindListener {
        fun unbind()
    }

    private var itemUnbindListener: ItemUnbindListener? = null

    /**
     * Forwards to the listener when one is set; with none set, it does nothing.
     */
    fun unbind() {
        itemUnbindListener?.unbind()
    }

    /**
     * Sums the hashes of serial number, user id, status and position; Int addition wraps on
     * overflow.
     */
    override fun hashCode(): Int {
        val userInfo = userInfoWrapper.userInfo
        return userInfo.serial_number.hashCode() + userInfo.user_id.hashCode() + userInfo.status.hashCode() +
            userInfo.position.hashCode()
    }

    // Only the stage status, user id and serial number decide equality
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is CarouselViewItem) {
            val userInfo = userInfoWrapper.userInfo
            val otherInfo = other.userInfoWrapper.userInfo
            return otherInfo.status == userInfo.status &&
                otherInfo.user_id == userInfo.user_id &&
                otherInfo.serial_number == userInfo.serial_number
        }
        return false
    }
}
