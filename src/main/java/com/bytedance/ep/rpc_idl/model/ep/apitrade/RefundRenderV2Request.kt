/*
 * Wraps the one order number sent with a refund render request. Gson maps it to the order_no key,
 * and the class is Serializable with a serialVersionUID of 1. Each override first asks
 * PatchProxy.proxy through changeQuickRedirect and uses the field-based logic below only when that
 * result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

public data class RefundRenderV2Request(
  @JvmField
  @SerializedName("order_no")
  public var orderNo: Long? = null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27061)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Boolean
    }
    if (this === other) {
      return true
    }

    if (other !is RefundRenderV2Request) {
      return false
    }
    // Long? compares by value, and null equals only null, so a request built with no order number
    // equals another such request but not one holding 0.
    if (orderNo != other.orderNo) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27060)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Int
    }
    // A Long hashes to its low 32 bits XOR its high 32 bits, so 5L hashes to 5, and null hashes to
    // 0.
    var result = orderNo?.hashCode() ?: 0
    return result
  }

  override fun toString(): String {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27063)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as String
    }
    // A missing order number prints as orderNo=null.
    return "RefundRenderV2Request(orderNo=$orderNo)"
  }

  public companion object {
    private val serialVersionUID: Long = 1L

    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
