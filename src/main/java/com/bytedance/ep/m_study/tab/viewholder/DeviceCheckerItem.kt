/*
 * Describes the row for modules_study_device_checker_item, bound by DeviceCheckerViewHolder; the
 * enabled flag defaults to false and only picks the row's margins there.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_study.R

class DeviceCheckerItem(val enabled: Boolean = false) : DiffableItem {
    override fun getViewType(): Int {
        return R.layout.modules_study_device_checker_item
    }

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return DeviceCheckerViewHolder(view)
    }

}
