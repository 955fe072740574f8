/*
 * Carries credential strings, an expiry time and a current time. Gson maps them to the snake_case
 * keys in the SerializedName annotations, and the class is Java-serializable. equals, hashCode and
 * toString each call PatchProxy.proxy first and return its result when isSupported is true.
 * Otherwise they compare, hash or print all five fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.openapi

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class SecurityToken2(

  @JvmField
  @SerializedName(value = "access_key_id")
  var accessKeyId: String? = null,

  @JvmField
  @SerializedName(value = "secret_access_key")
  var secretAccessKey: String? = null,

  @JvmField
  @SerializedName(value = "session_token")
  var sessionToken: String? = null,

  @JvmField
  @SerializedName(value = "expired_time")
  var expiredTime: String? = null,

  @JvmField
  @SerializedName(value = "current_time")
  var currentTime: String? = null
) : Serializable {
  companion object {

    /**
     * This field is null until assigned. Each proxy call in this class receives it along with a
     * fixed number.
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Java serialization checks this against the stored stream, so changing it stops earlier
     * serialized instances from being read.
     */
    private const val serialVersionUID = 1L

  }

  override fun equals(other: Any?): Boolean {
    val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28544)
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Boolean
    }
    if (this === other) return true
    if (other !is SecurityToken2) return false

    if (accessKeyId != other.accessKeyId) return false
    if (secretAccessKey != other.secretAccessKey) return false
    if (sessionToken != other.sessionToken) return false
    // Both times are plain strings, so they match only on identical text, not on equal instants
    // written differently.
    if (expiredTime != other.expiredTime) return false
    if (currentTime != other.currentTime) return false

    return true
  }

  override fun hashCode(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28543)
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as Int
    }
    // Each null adds 0. With only accessKeyId set to "a", the hash is 97 multiplied by 31 four
    // times: 97 × 923521 = 89581537.
    var result = accessKeyId?.hashCode() ?: 0
    result = 31 * result + (secretAccessKey?.hashCode() ?: 0)
    result = 31 * result + (sessionToken?.hashCode() ?: 0)
    result = 31 * result + (expiredTime?.hashCode() ?: 0)
    result = 31 * result + (currentTime?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28547)
    if (patchProxyResult.isSupported) {
        return patchProxyResult.result as String
    }
    return "SecurityToken2(accessKeyId=$accessKeyId, secretAccessKey=$secretAccessKey, sessionToken=$sessionToken, expiredTime=$expiredTime, currentTime=$currentTime)"
  }


}
