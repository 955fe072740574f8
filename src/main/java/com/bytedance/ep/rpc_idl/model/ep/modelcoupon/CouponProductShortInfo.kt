/*
 * Holds a product's numeric id, a string id and a name as a Gson-mapped Serializable value. Its
 * equals, hashCode and toString are each routed first through PatchProxy via the static
 * changeQuickRedirect.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CouponProductShortInfo(
  @SerializedName("good_id") var goodId: Long = 0,
  @SerializedName("good_id_str") var goodIdStr: String? = null,
  @SerializedName("good_name") var goodName: String? = null,
) : Serializable {

  /**
   * Both the Long id and the string id are compared, so two objects with the same goodId but
   * differing or null goodIdStr are not equal.
   */
  override fun equals(other: Any?): Boolean {
    val proxyResult =
      PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28077)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }
    if (this === other) return true
    if (other !is CouponProductShortInfo) return false

    if (goodId != other.goodId) return false
    if (goodIdStr != other.goodIdStr) return false
    if (goodName != other.goodName) return false

    return true
  }

  /**
   * goodId contributes Long.hashCode, which for small non-negative ids is the id itself. For
   * example, goodId 7 with both strings null hashes to 7*31*31 = 6727.
   */
  override fun hashCode(): Int {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28076)
    if (proxyResult.isSupported) {
      return proxyResult.result as Int
    }
    var result = goodId.hashCode()
    result = 31 * result + (goodIdStr?.hashCode() ?: 0)
    result = 31 * result + (goodName?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28078)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "CouponProductShortInfo(goodId=$goodId, goodIdStr=$goodIdStr, goodName=$goodName)"
  }

  companion object {
    private const val serialVersionUID: Long = 1

    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
