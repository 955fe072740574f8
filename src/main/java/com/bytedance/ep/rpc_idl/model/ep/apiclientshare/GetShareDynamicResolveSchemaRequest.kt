/*
 * Carries a request with a nullable dynamic type int and a params string, which Gson maps under
 * snake_case keys and Java serialization can also write. Each override first offers its call to
 * PatchProxy.proxy with the shared static changeQuickRedirect and returns the cast result when
 * isSupported is set. Otherwise it works field by field, over dynamicType and then dynamicParams.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiclientshare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetShareDynamicResolveSchemaRequest(
  @SerializedName("dynamic_type")
  @JvmField
  var dynamicType: Int? = null,
  @SerializedName("dynamic_params")
  @JvmField
  var dynamicParams: String? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }
  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
            25235)
    if (proxyResult.isSupported) {
      return (proxyResult.result as Boolean)
    }
    if (this === other) return true
    if (other !is GetShareDynamicResolveSchemaRequest) return false

    // dynamicType is a boxed Int?, so == compares values rather than references, and two nulls
    // count as equal.
    if (dynamicType != other.dynamicType) return false
    if (dynamicParams != other.dynamicParams) return false

    return true
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25234)
    if (proxyResult.isSupported) {
      return (proxyResult.result as Int)
    }
    // For example, dynamicType 1 with dynamicParams null gives 31 * 1 + 0 = 31, because an Int's
    // hashCode is its own value.
    var result = dynamicType?.hashCode() ?: 0
    result = 31 * result + (dynamicParams?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25237)
    if (proxyResult.isSupported) {
      return (proxyResult.result as String)
    }
    val builder = StringBuilder()
    builder.append("GetShareDynamicResolveSchemaRequest(")
    builder.append("dynamicType=$dynamicType, ")
    // The output has the form GetShareDynamicResolveSchemaRequest(dynamicType=1,
    // dynamicParams=null), with nulls printed as text.
    builder.append("dynamicParams=$dynamicParams)")
    return builder.toString()
  }
}
