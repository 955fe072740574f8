/*
 * Holds what comes back when an order is created: an order number, two string payloads and a
 * payment expiry value, each mapped to a snake_case JSON key by Gson's SerializedName. Each of
 * equals, hashCode and toString first passes its arguments to PatchProxy.proxy. When that call
 * reports isSupported, the method returns its result instead. Otherwise the method runs the
 * field-by-field logic below.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateOrderResponse(
  @SerializedName("order_no")
  @JvmField
  var orderNo: Long = 0,
  @SerializedName("sdk_info")
  @JvmField
  var sdkInfo: String? = null,
  @SerializedName("trade_info")
  @JvmField
  var tradeInfo: String? = null,
  @SerializedName("pay_expire_time")
  @JvmField
  var payExpireTime: Long = 0
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID: Long = 1
  }
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26839)
    if (proxy.isSupported) {
      // The result is cast to Boolean, so a proxied value of any other type throws
      // ClassCastException here rather than returning false.
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is CreateOrderResponse) return false
    if (this.orderNo != other.orderNo) return false
    if (this.sdkInfo != other.sdkInfo) return false
    if (this.tradeInfo != other.tradeInfo) return false
    if (this.payExpireTime != other.payExpireTime) return false
    return true
  }
  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26837)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // The Long fields hash by value, and a null string adds 0, so two responses that are equal
    // under equals always produce the same hash.
    var result = orderNo.hashCode()
    result = 31 * result + (sdkInfo?.hashCode() ?: 0)
    result = 31 * result + (tradeInfo?.hashCode() ?: 0)
    result = 31 * result + payExpireTime.hashCode()
    return result
  }
  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26840)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "CreateOrderResponse(orderNo=$orderNo, sdkInfo=$sdkInfo, tradeInfo=$tradeInfo, payExpireTime=$payExpireTime)"
  }
}
