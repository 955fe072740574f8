/*
 * Binds a RefundImageItem by loading its url into the refund_image SimpleDraweeView inside the
 * item view.
 */
package com.bytedance.ep.m_trade.refund.view.viewholder

import android.view.View

import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.facebook.drawee.view.SimpleDraweeView

class RefundImageViewHolder(override val containerView: View) : BaseItemViewHolder<RefundImageItem>(containerView) {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * When PatchProxy reports support, the whole bind is skipped, super.bind included; otherwise
     * the base bind runs before the image is set.
     */
    override fun bind(item: RefundImageItem) {
        if (PatchProxy.proxy(arrayOf<Any>(item), this, quickRedirect, false, 17137).isSupported) return
        super.bind(item)
        containerView.findViewById<SimpleDraweeView>(R.id.refund_image).setImageURI(item.url)
    }
}
