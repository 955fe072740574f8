/*
 * Shows the title of a giving row, set once at construction from the PlatformGivingItem handed
 * over by createHolder.
 */
package com.bytedance.ep.m_mine.platformgivingdialog

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.rpc_idl.model.ep.operator_present.PresentType
import com.bytedance.ep.uikit.base.ResourceUtils

class PlatformGivingViewHolder(override val containerView: View, item: PlatformGivingItem) :
    BaseItemViewHolder<PlatformGivingItem>(containerView) {

    init {
        // Only a count above 1 with the PresentOne type uses the formatted string, so count 3
        // fills it with 3; every other case, count 1 included, shows the plain title.
        containerView.findViewById<TextView>(ResourceIds.Ids.presentTitle).text = if (item.count > 1) {
            if (item.presentType == PresentType.PresentOne.value) {
                ResourceUtils.getFormattedString(
                    com.bytedance.ep.m_mine.ResourceIds.StringRes.presentOneOfCount,
                    item.count
                )
            } else {
                ResourceUtils.getString(ResourceIds.StringRes.presentTitle)
            }
        } else {
            ResourceUtils.getString(ResourceIds.StringRes.presentTitle)
        }
    }
}
