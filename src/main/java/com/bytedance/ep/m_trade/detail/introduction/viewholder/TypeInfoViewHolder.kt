/*
 * Fills an item_type_info row from a TypeInfoItem, setting its icon, title and content through
 * findViewById on each bind. It returns without touching the views when PatchProxy reports the
 * call as supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_trade.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TypeInfoViewHolder (override val containerView: View) : BaseItemViewHolder<TypeInfoItem>(containerView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    override fun bind(item: TypeInfoItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, patchRedirect, false, 16341).isSupported) {
            return
        }
        super.bind(item)
        // The ids must exist in the bound view, since each result is used directly without a null
        // check.
        containerView.findViewById<ImageView>(R.id.iv_info_icon).setImageResource(item.iconRes)

        containerView.findViewById<TextView>(R.id.tv_title).text = item.title

        containerView.findViewById<TextView>(R.id.tv_content).text = item.content

    }
}
