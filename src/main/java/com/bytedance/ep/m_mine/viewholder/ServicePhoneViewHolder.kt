/*
 * Binds the customer-service phone row. The phone text is shown only when the
 * enable_service_phone_entrance setting is on, and tapping it opens the dialer through
 * ConnectivityUtils.dialPhone. The click handler lives in the companion and receives the holder
 * explicitly, so its PatchProxy call passes a null receiver.
 */
package com.bytedance.ep.m_mine.viewholder

import android.view.View
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.m_mine.ResourceIds
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.android.common.util.ConnectivityUtils

class ServicePhoneViewHolder(
    override val containerView: View
) : BaseItemViewHolder<ServicePhoneItem>(containerView) {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null

        // Opens the dialer with the customer service number
        private fun callServicePhone(holder: ServicePhoneViewHolder, view: View) {
            if (PatchProxy.proxy(arrayOf(holder, view), null, patchRedirect, true, 14815).isSupported) {
                return
            }
            ConnectivityUtils.dialPhone(holder.context2, "4000000000")
        }
    }

    /**
     * This defaults to false, so the entry stays hidden unless main_settings turns it on.
     */
    private fun isServicePhoneEnabled(): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 14816)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return SettingsFacade.getInstance().getSettingOrDefault("enable_service_phone_entrance", false, "main_settings")
    }

    override fun bind(item: ServicePhoneItem) {
        if (PatchProxy.proxy(arrayOf(item), this, patchRedirect, false, 14817).isSupported) {
            return
        }
        super.bind(item)
        with(itemView) {
            findViewById<TextView>(ResourceIds.Ids.servicePhoneView).visibility =
                if (!isServicePhoneEnabled()) View.GONE else View.VISIBLE

            // The listener is attached even when the view is GONE, and it can only be triggered
            // once the view is visible.
            findViewById<TextView>(ResourceIds.Ids.servicePhoneView).setOnClickListener {
                callServicePhone(this@ServicePhoneViewHolder, it)
            }
        }
    }

}
