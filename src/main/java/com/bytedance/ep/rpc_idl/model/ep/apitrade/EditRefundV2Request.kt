/*
 * Carries the fields of a refund edit request, named by SerializedName so that Gson maps them to
 * snake_case JSON keys. Every field is nullable and starts as null, so a default instance has no
 * values set. The equals, hashCode and toString methods each ask PatchProxy.proxy first and return
 * its result when isSupported. Otherwise they work on all five fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EditRefundV2Request(
  @SerializedName("order_no")
  @JvmField var orderNo : Long? = null,
  @SerializedName("reason")
  @JvmField var reason : String? = null,
  @SerializedName("reason_code")
  @JvmField var reasonCode : Long? = null,
  @SerializedName("refund_amount")
  @JvmField var refundAmount : Long? = null,
  @SerializedName("remark")
  @JvmField var remark : String? = null
): Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

    private const val serialVersionUID = 1L
  }

  override
  fun equals(other: Any?): Boolean {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
        26855)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Boolean)
    }
    if (this === other) {
      return true
    }
    if ((other !is EditRefundV2Request)) {
      return false
    }
    // Boxed Long? values are compared with ==, which calls equals on the values, so two null
    // fields count as equal.
    if (this.orderNo != other.orderNo) {
      return false
    }
    if (this.reason != other.reason) {
      return false
    }
    if (this.reasonCode != other.reasonCode) {
      return false
    }
    if (this.refundAmount != other.refundAmount) {
      return false
    }
    if (this.remark != other.remark) {
      return false
    }
    return (true)
  }

  override
  fun hashCode(): Int {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26854)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Int)
    }
    // Each null field adds 0; e.g. orderNo 7 with the rest null gives 7, then 217, 6727, 208537
    // and 6464647.
    var result = (this.orderNo?.hashCode() ?: 0)
    result =
        result * 31 + (this.reason?.hashCode() ?: 0)
    result =
        result * 31 + (this.reasonCode?.hashCode() ?: 0)
    result =
        result * 31 + (this.refundAmount?.hashCode() ?: 0)
    result =
        result * 31 + (this.remark?.hashCode() ?: 0)
    return (result)
  }

  override
  fun toString(): String {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26857)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as String)
    }
    // Null fields print as the text null.
    return "EditRefundV2Request(orderNo=$orderNo, " +
        "reason=$reason, " +
        "reasonCode=$reasonCode, " +
        "refundAmount=$refundAmount, " +
        "remark=$remark)"
  }
}
