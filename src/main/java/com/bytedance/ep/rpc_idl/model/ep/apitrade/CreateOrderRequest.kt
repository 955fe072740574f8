package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.ep.rpc_idl.model.ep.trade.order.MarioEvent
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The create-order request (ep/trade/order/create), written from its callers: TradeUtils.createOrder2
 * sends each field as one form field of TradeService.createOrder.
 */
data class CreateOrderRequest(
  @SerializedName("course_id") @JvmField var courseId: Long? = null,
  @SerializedName("course_version") @JvmField var courseVersion: Long? = null,
  @SerializedName("pay_way") @JvmField var payWay: Int? = null,
  @SerializedName("order_no") @JvmField var orderNo: Long? = null,
  @SerializedName("goods_id") @JvmField var goodsId: Long = 0,
  @SerializedName("goods_version") @JvmField var goodsVersion: Long = 0,
  @SerializedName("coupon_no") @JvmField var couponNo: List<String>? = null,
  @SerializedName("sku_id") @JvmField var skuId: Long? = null,
  @SerializedName("event") @JvmField var event: MarioEvent? = null
) : Serializable
