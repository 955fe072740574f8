/*
 * Holds the reply to an order-creation call, which Gson fills from the snake_case JSON keys given
 * by SerializedName. The Long and Boolean fields default to 0 and false, and the two string maps
 * stay null when absent. The equals, hashCode and toString methods each first pass their arguments
 * to PatchProxy.proxy with the shared changeQuickRedirect and a fixed number. When the returned
 * object reports isSupported, its result is returned and the field-based body is skipped.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CreateOrderV2Response(
  @SerializedName("third_order_no")
  @JvmField var thirdOrderNo : Long = 0,
  @SerializedName("sdk_info")
  @JvmField var sdkInfo : Map<String,String>? = null,
  @SerializedName("trade_info")
  @JvmField var tradeInfo : Map<String,String>? = null,
  @SerializedName("create_at")
  @JvmField var createAt : Long = 0,
  @SerializedName("is_enough_balance")
  @JvmField var isEnoughBalance : Boolean = false
): Serializable {
  companion object {

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null

    private const val serialVersionUID = 1L
  }

  override
  fun equals(other: Any?): Boolean {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
        26849)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Boolean)
    }
    if (this === other) {
      return true
    }
    if ((other !is CreateOrderV2Response)) {
      return false
    }
    if (this.thirdOrderNo != other.thirdOrderNo) {
      return false
    }
    // Map equality compares entries, so two responses with equal key/value pairs match even when
    // they hold different map objects; null matches only null.
    if (this.sdkInfo != other.sdkInfo) {
      return false
    }
    if (this.tradeInfo != other.tradeInfo) {
      return false
    }
    if (this.createAt != other.createAt) {
      return false
    }
    if (this.isEnoughBalance != other.isEnoughBalance) {
      return false
    }
    return (true)
  }

  override
  fun hashCode(): Int {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26848)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Int)
    }
    var result = (this.thirdOrderNo.hashCode())
    result =
        result * 31 + (this.sdkInfo?.hashCode() ?: 0)
    result =
        result * 31 + (this.tradeInfo?.hashCode() ?: 0)
    result =
        result * 31 + (this.createAt.hashCode())
    // Adds 1 or 0 for the Boolean; e.g. thirdOrderNo 5, both maps null, createAt 0 and true give
    // 5, 155, 4805, 148955, then 4617606.
    result =
        result * 31 + (if (isEnoughBalance) 1 else 0)
    return (result)
  }

  override
  fun toString(): String {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26851)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as String)
    }
    return "CreateOrderV2Response(thirdOrderNo=$thirdOrderNo, " +
        "sdkInfo=$sdkInfo, " +
        "tradeInfo=$tradeInfo, " +
        "createAt=$createAt, " +
        "isEnoughBalance=$isEnoughBalance)"
  }
}
