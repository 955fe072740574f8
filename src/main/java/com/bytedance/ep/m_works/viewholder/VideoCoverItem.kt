/*
 * A list item that carries an optional video and a compact flag. It reports the video-cover view
 * type and creates a VideoCoverViewHolder when the list asks for a holder. Each overridable method
 * first offers the call to PatchProxy with its own numeric id. When the returned result reports
 * the call as supported, that result replaces the method's own body. Otherwise the identity and
 * content checks fall back to the DiffableItem defaults.
 */
package com.bytedance.ep.m_works.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_works.WorksViewTypes
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * VideoCoverViewHolder.bind reads compact. True fits the cover into a bounded box that keeps its
 * aspect ratio, and false gives a fixed square.
 */
class VideoCoverItem(val video: Video?, val compact: Boolean) : DiffableItem {
    override fun getViewType(): Int =
        WorksViewTypes.ViewTypeIds.VIDEO_COVER

    companion object {
        /**
         * One slot is shared by all instances, and every PatchProxy call in this class passes it
         * along.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This delegates to createViewHolder, so a redirect on that method also changes the holder the
     * list receives.
     */
    override fun createHolder(view: View): BaseItemViewHolder<out DiffableItem> {
        return createViewHolder(view)
    }

    override fun isSameItem(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 23998)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 23999)
        return if (result.isSupported) {
            result.result as Boolean
        } else super.isContentSame(other)
    }

    fun createViewHolder(view: View): VideoCoverViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 24000)
        return if (result.isSupported) {
            result.result as VideoCoverViewHolder
        } else VideoCoverViewHolder(
            view
        )
    }
}
