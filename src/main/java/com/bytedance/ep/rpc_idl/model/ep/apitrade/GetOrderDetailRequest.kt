/*
 * Wraps the single order number used to ask for an order's detail, serialized under order_no. It
 * has the same proxy-first equals, hashCode and toString as the other request types.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetOrderDetailRequest(
  @JvmField
  @SerializedName("order_no")
  var orderNo: Long? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26924)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is GetOrderDetailRequest) return false

    // Value comparison on the boxed Long, so two requests with null orderNo are equal.
    if (orderNo != other.orderNo) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26923)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // A null orderNo hashes to 0; otherwise Long's hash XORs the high and low 32 bits, so an
    // orderNo of 5 gives 5.
    return orderNo.hashCode()
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26925)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "GetOrderDetailRequest(orderNo=$orderNo)"
  }

  companion object {
    private const val serialVersionUID = 1L
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
