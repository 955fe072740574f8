/*
 * Carries Android and iOS version strings, an integer rule, a title, a message, and cancel and
 * confirm message strings, all filled from JSON keys by Gson; it is also Java-serializable. The
 * equals, hashCode and toString overrides each first call PatchProxy with the shared
 * changeQuickRedirect and a fixed number. When the proxy is supported they return its cast result;
 * otherwise they run the plain field-wise logic. JSON keys that are missing leave the defaults,
 * which are null strings and rule 0.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PaperVersionInfo(
  @JvmField
  @SerializedName("android_version")
  var androidVersion: String? =
      null,
  @JvmField
  @SerializedName("ios_version")
  var iosVersion: String? =
      null,
  @JvmField
  @SerializedName("rule")
  var rule: Int =
      0,
  @JvmField
  @SerializedName("title")
  var title: String? =
      null,
  @JvmField
  @SerializedName("message")
  var message: String? =
      null,
  @JvmField
  @SerializedName("cancel_message")
  var cancelMessage: String? =
      null,
  @JvmField
  @SerializedName("confirm_message")
  var confirmMessage: String? =
      null
) : Serializable {
  /**
   * Two instances are equal only when all seven fields match, and a null string equals only null.
   */
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28034)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is PaperVersionInfo) return false
    if (androidVersion != other.androidVersion) return false
    if (iosVersion != other.iosVersion) return false
    if (rule != other.rule) return false
    if (title != other.title) return false
    if (message != other.message) return false
    if (cancelMessage != other.cancelMessage) return false
    if (confirmMessage != other.confirmMessage) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28033)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Null strings add 0. For example, all strings null and rule 1 give 1 after rule, then 31,
    // 961, 29791 and 923521.
    var result = androidVersion?.hashCode() ?: 0
    result = 31 * result + (iosVersion?.hashCode() ?: 0)
    result = 31 * result + rule
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (message?.hashCode() ?: 0)
    result = 31 * result + (cancelMessage?.hashCode() ?: 0)
    result = 31 * result + (confirmMessage?.hashCode() ?: 0)

    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28035)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "PaperVersionInfo(androidVersion=$androidVersion, iosVersion=$iosVersion, rule=$rule, title=$title, message=$message, cancelMessage=$cancelMessage, confirmMessage=$confirmMessage)"
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Kept at 1; changing it makes Java deserialization reject streams written under the old
     * value.
     */
    private const val serialVersionUID = 0x1L
  }
}
