/*
 * View holder that shows a TitleItem's title and subtitle.
 */
package com.bytedance.ep.m_mine.interest.view.adapter

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class TitleViewHolder(containerView: View) : BaseItemViewHolder<TitleItem>(containerView) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override val containerView: View = containerView

    init {
        // This runs once per holder, not on each bind. It sets the height of the view with id
        // dummy to the status bar height; the !! throws if the layout lacks that view.
        containerView.findViewById<View>(ResourceIds.Ids.dummy)!!.layoutParams.height = ResourceUtils.getStatusBarHeight()
    }

    override fun bind(item: TitleItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 14636).isSupported) {
            return
        }
        super.bind(item)
        // Both TextViews are looked up again on each bind.
        containerView.findViewById<TextView>(ResourceIds.Ids.tv_title)!!.text = item.title
        containerView.findViewById<TextView>(ResourceIds.Ids.tv_sub_title)!!.text = item.subTitle
    }
}
