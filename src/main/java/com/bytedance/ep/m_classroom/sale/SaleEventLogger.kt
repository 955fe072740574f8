/*
 * Sends three sale analytics events through LogEvent's builder. Each method obtains a builder for
 * a fixed event name, adds the caller's params, and flushes it. The show and click events also
 * carry the goods id and a source. The cart click event sends only the params.
 */
package com.bytedance.ep.m_classroom.sale

import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object SaleEventLogger {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun logGoodsShow(params: Map<String, Any>, goodsId: String, source: String) {
        if (PatchProxy.proxy(arrayOf(params, goodsId, source), this, changeQuickRedirect, false, 8983).isSupported) return
        LogEvent.EventBuilder.obtain("epclass_goods_show").addString("goods_id", goodsId).setSource(source).addAll(params).flush()
    }

    fun logGoodsClick(params: Map<String, Any>, goodsId: String, source: String) {
        if (PatchProxy.proxy(arrayOf(params, goodsId, source), this, changeQuickRedirect, false, 8984).isSupported) return
        LogEvent.EventBuilder.obtain("epclass_goods_click").addString("goods_id", goodsId).setSource(source).addAll(params).flush()
    }

    fun logCartClick(params: Map<String, Any>) {
        if (PatchProxy.proxy(arrayOf(params), this, changeQuickRedirect, false, 8985).isSupported) return
        LogEvent.EventBuilder.obtain("epclass_cart_click").addAll(params).flush()
    }
}
