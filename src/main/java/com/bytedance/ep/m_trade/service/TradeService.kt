/*
 * Implements ITradeService with a flag for the native goods detail page and order-status listener
 * add, remove and notify calls that are passed unchanged to PlaybackListenerHub. Each method first
 * offers its arguments to PatchProxy. When the proxy reports the call as supported, the method
 * returns the proxy's result, or returns early, without running its own body.
 */
package com.bytedance.ep.m_trade.service

import com.bytedance.ep.basebusiness.nativehome.NativeHomeManager
import com.bytedance.ep.i_trade.ITradeService
import com.bytedance.ep.m_trade.PlaybackListenerHub
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.keva.Keva

/**
 * Trade entry point; listener registration and order-status notification are delegated to
 * PlaybackListenerHub.
 */
public class TradeService : ITradeService {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun enableGoodsDetailNative(): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 17224)
        if (result.isSupported) {
            return result.result as Boolean
        }
        // True when the flag in the named Keva repo is set (false if the key is absent) or when
        // NativeHomeManager reports a non-target user. The Keva read comes first and
        // short-circuits the second check.
        return Keva.getRepo("keva_xuelang_default_repo").getBoolean("native_goods_detail_enable", false)
                || NativeHomeManager.isNotTargetUser()
    }

    override fun addOrderStatusListener(listener: (periodId: Long, success: Boolean, lessonPeriod: String) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 17223).isSupported) {
            return
        }
        PlaybackListenerHub.addListener(listener)
    }

    override fun removeOrderStatusListener(listener: (periodId: Long, success: Boolean, lessonPeriod: String) -> Unit) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 17222).isSupported) {
            return
        }
        PlaybackListenerHub.removeListener(listener)
    }

    /**
     * The three values go unchanged to PlaybackListenerHub, the same hub that
     * addOrderStatusListener registers lambdas with.
     */
    override fun onOrderStatusChange(periodId: Long, success: Boolean, lessonPeriod: String) {
        if (PatchProxy.proxy(arrayOf<Any>(periodId, success, lessonPeriod), this, changeQuickRedirect, false, 17225).isSupported) {
            return
        }
        PlaybackListenerHub.notifyListeners(periodId, success, lessonPeriod)
    }

}
