/*
 * A list item that carries an optional list of course services, reports the item_course_services
 * layout as its view type and creates a CourseServicesViewHolder for the view. Its diff checks
 * keep DiffableItem's defaults. Each of the three overrides first calls PatchProxy.proxy and
 * returns the proxied result instead whenever it reports the call as supported.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.view.View
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DiffableItem
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseService
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * A null list is allowed; the holder then returns from bind before touching any view.
 */
class CourseServicesItem(
    val courseServices: List<CourseService>? = null
): DiffableItem {

    /**
     * One value shared by every instance, passed as the redirect argument to each PatchProxy.proxy
     * call below.
     */
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The layout resource id serves as the view type.
     */
    override fun getViewType(): Int = R.layout.item_course_services

    override fun isSameItem(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            patchRedirect,
            false,
            16339
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isSameItem(other)
    }

    override fun isContentSame(other: DiffableItem): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            patchRedirect,
            false,
            16340
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return super.isContentSame(other)
    }

    override fun createHolder(view: View): BaseItemViewHolder<*> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(view),
            this,
            patchRedirect,
            false,
            16338
        )
        if (result.isSupported) {
            return result.result as BaseItemViewHolder<*>
        }
        return CourseServicesViewHolder(view)
    }
}
