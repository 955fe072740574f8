/*
 * Binds a DeviceCheckerItem by sizing its deviceCheckerLayout card and wiring two debounced click
 * handlers. A click on the card passes a fixed inspection route string to j.a. It then calls
 * onDeviceCheckerCloseClick, the same callback the close icon calls on its own. That callback goes
 * to whatever StudyPageCallback findDependency supplies; when none is found, the callback is
 * skipped.
 */
package com.bytedance.ep.m_study.tab.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_study.tab.StudyPageCallback
import com.bytedance.ep.uikit.base.ResourceUtils
import com.bytedance.ep.uikit.widget.DebouncedClickListener
import com.bytedance.router.j

class DeviceCheckerViewHolder(override val containerView: View) : BaseItemViewHolder<DeviceCheckerItem>(containerView) {
    override fun bind(item: DeviceCheckerItem) {
        super.bind(item)
        // Both branches build full-width params (-1 is MATCH_PARENT), 66dp high with 16dp side
        // margins. When enabled, the 24dp gap sits below the card; otherwise it sits above it.
        if (item.enabled) {
            containerView.findViewById<ConstraintLayout>(com.bytedance.ep.m_study.R.id.deviceCheckerLayout)
                    .layoutParams = LinearLayout.LayoutParams(-1, ResourceUtils.dpToPxInt(66)).apply {
                setMargins(ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(0), ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(24))
            }
        } else {
            containerView.findViewById<ConstraintLayout>(com.bytedance.ep.m_study.R.id.deviceCheckerLayout)
                    .layoutParams = LinearLayout.LayoutParams(-1, ResourceUtils.dpToPxInt(66)).apply {
                setMargins(ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(24), ResourceUtils.dpToPxInt(16), ResourceUtils.dpToPxInt(0))
            }
        }
        // setOnClickListener replaces the handler on each bind, so a recycled holder never stacks
        // listeners from earlier binds.
        containerView.setOnClickListener(object : DebouncedClickListener() {
            override fun onValidClick(v: View) {
                j.a(containerView.context, "//classroom/inspection?scene=guide").a()
                findDependency(StudyPageCallback::class.java)?.onDeviceCheckerCloseClick()
            }
        })
        containerView.findViewById<ImageView>(com.bytedance.ep.m_study.R.id.deviceCheckerClose).setOnClickListener(
                object : DebouncedClickListener() {
                    override fun onValidClick(v: View) {
                        findDependency(StudyPageCallback::class.java)?.onDeviceCheckerCloseClick()
                    }
                }
        )
    }
}
