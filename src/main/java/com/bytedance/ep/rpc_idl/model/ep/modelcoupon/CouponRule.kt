/*
 * Holds one coupon rule as an integer type and key plus an operator and value kept as raw strings,
 * mapped from JSON by Gson and Serializable. Its equals, hashCode and toString each try PatchProxy
 * through the static changeQuickRedirect first.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcoupon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CouponRule(
  @SerializedName("rule_type") var ruleType: Int = 0,
  @SerializedName("rule_key") var ruleKey: Int = 0,
  @SerializedName("operator") var operator: String? = null,
  @SerializedName("rule_value") var ruleValue: String? = null,
) : Serializable {

  /**
   * Operator and value are compared as plain strings, so no numeric or case normalisation happens
   * here.
   */
  override fun equals(other: Any?): Boolean {
    val proxyResult =
      PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28088)
    if (proxyResult.isSupported) {
      return proxyResult.result as Boolean
    }
    if (this === other) return true
    if (other !is CouponRule) return false

    if (ruleType != other.ruleType) return false
    if (ruleKey != other.ruleKey) return false
    if (operator != other.operator) return false
    if (ruleValue != other.ruleValue) return false

    return true
  }

  override fun hashCode(): Int {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28087)
    if (proxyResult.isSupported) {
      return proxyResult.result as Int
    }
    // The Int fields seed the hash directly. For example, ruleType 2, ruleKey 3 and both strings
    // null give 2, then 65, then 2015, then 62465.
    var result = ruleType
    result = 31 * result + ruleKey
    result = 31 * result + (operator?.hashCode() ?: 0)
    result = 31 * result + (ruleValue?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxyResult =
      PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28089)
    if (proxyResult.isSupported) {
      return proxyResult.result as String
    }
    return "CouponRule(ruleType=$ruleType, ruleKey=$ruleKey, operator=$operator, ruleValue=$ruleValue)"
  }


  /**
   * changeQuickRedirect is one mutable static shared by all CouponRule instances, so setting it
   * affects every call of the three methods.
   */
  companion object {
    private const val serialVersionUID: Long = 1

    @JvmStatic
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }

}
