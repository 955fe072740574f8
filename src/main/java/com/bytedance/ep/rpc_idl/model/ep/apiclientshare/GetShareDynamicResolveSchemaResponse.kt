/*
 * Wraps a single nullable schema string read from the "schema" JSON key, and Java serialization
 * can also write it. Its equals, hashCode and toString first defer to PatchProxy.proxy and return
 * the cast result when isSupported is set. Otherwise they work on schema alone.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiclientshare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetShareDynamicResolveSchemaResponse(
  @SerializedName("schema")
  @JvmField
  var schema: String? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }
  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
            25239)
    if (proxyResult.isSupported) {
      return (proxyResult.result as Boolean)
    }
    if (this === other) return true
    if (other !is GetShareDynamicResolveSchemaResponse) return false

    // Two instances whose schema is null are equal, which matches hashCode giving 0 for null.
    if (schema != other.schema) return false

    return true
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25238)
    if (proxyResult.isSupported) {
      return (proxyResult.result as Int)
    }
    // This is the String hash of schema, or 0 when it is null, so instances that are equal by
    // schema also hash alike.
    var result = schema?.hashCode() ?: 0
    return result
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
            25241)
    if (proxyResult.isSupported) {
      return (proxyResult.result as String)
    }
    val builder = StringBuilder()
    builder.append("GetShareDynamicResolveSchemaResponse(")
    // A null schema prints as GetShareDynamicResolveSchemaResponse(schema=null).
    builder.append("schema=$schema)")
    return builder.toString()
  }
}
