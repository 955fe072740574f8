/*
 * Carries the inputs of a refund order request. Every field is nullable and null by default, so
 * Gson leaves unset fields null and, with its default settings, omits them when writing JSON. Each
 * override first consults PatchProxy.proxy with changeQuickRedirect and falls back to
 * field-by-field logic only when the result is not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

public data class RefundOrderV2Request(
  @JvmField
  @SerializedName("order_no")
  public var orderNo: Long? = null,
  @JvmField
  @SerializedName("reason")
  public var reason: String? = null,
  @JvmField
  @SerializedName("reason_code")
  public var reasonCode: Long? = null,
  @JvmField
  @SerializedName("refund_amount")
  public var refundAmount: Long? = null,
  @JvmField
  @SerializedName("remark")
  public var remark: String? = null
) : Serializable {
  /**
   * The boxed Long fields compare by value through ==, not by identity, so two separately decoded
   * order numbers of 5 are equal.
   */
  override fun equals(other: Any?): Boolean {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27052)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Boolean
    }
    if (this === other) {
      return true
    }

    if (other !is RefundOrderV2Request) {
      return false
    }
    if (orderNo != other.orderNo) {
      return false
    }
    if (reason != other.reason) {
      return false
    }
    if (reasonCode != other.reasonCode) {
      return false
    }
    if (refundAmount != other.refundAmount) {
      return false
    }
    if (remark != other.remark) {
      return false
    }
    return true
  }

  /**
   * Each null field adds 0. Example: if only orderNo = 1 is set, the result is 1 after the first
   * step and 1*31^4 = 923521 after the four later steps.
   */
  override fun hashCode(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27051)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Int
    }
    var result = orderNo?.hashCode() ?: 0
    result = result * 31 + (reason?.hashCode() ?: 0)
    result = result * 31 + (reasonCode?.hashCode() ?: 0)
    result = result * 31 + (refundAmount?.hashCode() ?: 0)
    result = result * 31 + (remark?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27054)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as String
    }
    return "RefundOrderV2Request(orderNo=$orderNo, reason=$reason, reasonCode=$reasonCode, refundAmount=$refundAmount, remark=$remark)"
  }

  public companion object {
    private val serialVersionUID: Long = 1L

    /**
     * This slot is shared by all instances and is the same value that each override passes to
     * PatchProxy.proxy.
     */
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
