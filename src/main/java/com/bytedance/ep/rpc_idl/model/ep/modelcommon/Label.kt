/*
 * Holds one label read from JSON by Gson: an integer type, optional text, a user count and an
 * optional Image icon; it can also be Java-serialized. Each of equals, hashCode and toString first
 * passes the call to PatchProxy along with the shared changeQuickRedirect field. Only when the
 * returned proxy is not supported does the field-by-field body run.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcommon

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Label(
  @JvmField
  @SerializedName("label_type")
  var labelType: Int =
      0,
  @JvmField
  @SerializedName("text")
  var text: String? =
      null,
  @JvmField
  @SerializedName("selling_point_user_num")
  var sellingPointUserNum: Int =
      0,
  @JvmField
  @SerializedName("icon")
  var icon: Image? =
      null
) : Serializable {
  override fun equals(other: Any?): Boolean {
    val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 28025)
    if (proxy.isSupported) {
      return proxy.result as Boolean
    }
    if (this === other) return true
    if (other !is Label) return false
    if (labelType != other.labelType) return false
    if (text != other.text) return false
    if (sellingPointUserNum != other.sellingPointUserNum) return false
    if (icon != other.icon) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28024)
    if (proxy.isSupported) {
      return proxy.result as Int
    }
    // Folds the fields in declaration order with multiplier 31, with nulls counting as 0. For
    // example, labelType 1, text null, count 2 and icon null give 1, then 31, then 963, then
    // 29853.
    var result = labelType
    result = 31 * result + (text?.hashCode() ?: 0)
    result = 31 * result + sellingPointUserNum
    result = 31 * result + (icon?.hashCode() ?: 0)

    return result
  }

  override fun toString(): String {
    val proxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 28028)
    if (proxy.isSupported) {
      return proxy.result as String
    }
    return "Label(labelType=$labelType, text=$text, sellingPointUserNum=$sellingPointUserNum, icon=$icon)"
  }

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID = 0x1L
  }
}
