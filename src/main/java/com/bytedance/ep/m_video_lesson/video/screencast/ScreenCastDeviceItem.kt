/*
 * Wraps one discovered cast device as a recycler list item. It names the device row layout as its
 * view type, builds a ScreenCastDeviceViewHolder for inflated rows, and leaves both diff checks to
 * the DiffableItem defaults. Each method except getViewType first asks PatchProxy and returns its
 * result when the call is supported.
 */
package com.bytedance.ep.m_video_lesson.video.screencast

import android.view.View
import com.zaltatro.cast.common.source.ServiceInfo
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_video_lesson.VideoLessonResources
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class ScreenCastDeviceItem(val device: ServiceInfo) : DiffableItem {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Every device uses the same layout, so all items share one view type.
     */
    override fun getViewType(): Int = VideoLessonResources.LayoutRes.screen_cast_device_item

    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 23025)
        return if (result.isSupported) {
            result.result as BaseItemViewHolder<out DiffableItem>
        } else ScreenCastDeviceViewHolder(view)
    }

    /**
     * Adds no check of its own on device; the answer is whatever the inherited default gives.
     */
    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 23026)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            super.isSameItem(other)
        }
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 23027)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            super.isContentSame(other)
        }
    }
}
