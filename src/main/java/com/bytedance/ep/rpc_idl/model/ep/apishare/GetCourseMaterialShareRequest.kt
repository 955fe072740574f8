/*
 * Wraps one optional material_id for a request. Gson maps the field and the class can be
 * serialized. equals, hashCode and toString each try PatchProxy.proxy first with
 * changeQuickRedirect and return the proxied result if it is supported. Otherwise all three rely
 * only on materialId, so two requests with the same id are equal and share a hash.
 */
package com.bytedance.ep.rpc_idl.model.ep.apishare

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetCourseMaterialShareRequest(
  @JvmField
  @SerializedName("material_id")
  var materialId: Long? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }

  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26314)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) {
      return true
    }
    if (other !is GetCourseMaterialShareRequest) {
      return false
    } else if (this.materialId != other.materialId) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26313)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // A null id yields 0. Otherwise Long hashing XORs the two 32-bit halves, so materialId 7
    // hashes to 7.
    return materialId?.hashCode() ?: 0
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26315)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "GetCourseMaterialShareRequest(materialId=" + materialId + ")"
  }
}
