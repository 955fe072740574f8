/*
 * Renders one cast device row. It shows the device name, then in a coroutine asks the
 * ScreenCastListener found through findDependency which device is selected, and marks the row with
 * an icon and background when the IDs match. Clicks are forwarded to the same listener's
 * onDeviceItemClickV2. Since rows are recycled, every bind cancels the previous selection lookup
 * before starting its own.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.ep.utils.view.getViewScope
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class ScreenCastDeviceViewHolder(override val containerView: View) : BaseItemViewHolder<ScreenCastDeviceItem>(containerView) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmStatic
        private fun onItemClick(holder: ScreenCastDeviceViewHolder, item: ScreenCastDeviceItem, view: View) {
            if (PatchProxy.proxy(arrayOf<Any?>(holder, item, view), null, changeQuickRedirect, true, 23024).isSupported) {
                return
            }
            // If no listener is found, the click is dropped silently.
            holder.findDependency(ScreenCastListener::class.java)?.onDeviceItemClickV2(item.device)
        }
        @JvmStatic
        fun compareDevices(holder: ScreenCastDeviceViewHolder, current: ServiceInfo?, candidate: ServiceInfo): Boolean {
            val result = PatchProxy.proxy(arrayOf<Any?>(holder, current, candidate), null, changeQuickRedirect, true, 23022)
            return if (result.isSupported) {
                result.result as Boolean
            } else holder.isSameDevice(current, candidate)
        }
    }

    /**
     * Lookup from the latest bind, kept so a rebind can cancel it.
     */
    private var selectionJob: Job? = null

    override fun bind(item: ScreenCastDeviceItem) {
        if (PatchProxy.proxy(arrayOf<Any?>(item), this, changeQuickRedirect, false, 23021).isSupported) {
            return
        }
        super.bind(item)
        containerView.findViewById<TextView>(VideoLessonResources.IdRes.device_name).text = item.device.name
        // Cancel first so a slow answer for the item bound before can't restyle this row after it
        // shows another device.
        selectionJob?.cancel()
        selectionJob = itemView.getViewScope().launch {
            // A missing listener yields null, so the row shows as not selected.
            val currentDevice = findDependency(ScreenCastListener::class.java)?.querySelectedDevice()
            // The query suspends, so the job may have been cancelled meanwhile; checking here
            // stops stale styling.
            if (!isActive) return@launch
            val isSelected = ScreenCastDeviceViewHolder.compareDevices(this@ScreenCastDeviceViewHolder, currentDevice, item.device)
            containerView.findViewById<ImageView>(VideoLessonResources.IdRes.selected_icon).isVisible = isSelected
            containerView.setBackgroundResource(
                if (isSelected) VideoLessonResources.ColorId.device_selected_bg else VideoLessonResources.ColorId.device_normal_bg
            )
        }
        containerView.setOnClickListener {
            ScreenCastDeviceViewHolder.onItemClick(this, item, it)
        }
    }


    private fun isSameDevice(current: ServiceInfo?, candidate: ServiceInfo): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(current, candidate), this, changeQuickRedirect, false, 23023)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            // No selected device means no row is marked. Otherwise only deviceID is compared, so
            // entries that differ in other fields still match.
            current != null && current.deviceID == candidate.deviceID
        }
    }
}
