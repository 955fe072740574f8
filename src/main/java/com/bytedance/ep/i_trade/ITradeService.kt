/*
 * Trade contract: order-status listeners take the same order id, check flag and result string as
 * onOrderStatusChange, plus a native goods-detail switch.
 */
package com.bytedance.ep.i_trade

import com.bytedance.news.common.service.manager.IService

interface ITradeService : IService {
    fun enableGoodsDetailNative(): Boolean

    fun addOrderStatusListener(listener: (Long, Boolean, String) -> Unit)

    fun removeOrderStatusListener(listener: (Long, Boolean, String) -> Unit)

    fun onOrderStatusChange(orderId: Long, needCheckStatus: Boolean, sdkResult: String)

}
