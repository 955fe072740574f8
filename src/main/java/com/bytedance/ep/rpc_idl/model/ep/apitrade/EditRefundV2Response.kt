/*
 * Models a refund edit reply whose only property, commonPlaceHolder, is a read-only nullable
 * String with no SerializedName and no Serializable marker, so Gson uses the property name as its
 * JSON key. The equals, hashCode and toString methods first consult PatchProxy.proxy with
 * changeQuickRedirect and a fixed number. If that result is not isSupported, they compare, hash or
 * print that one field.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

data class EditRefundV2Response(
  val commonPlaceHolder: String? = null
) {
  companion object {

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
  }

  override
  fun equals(other: Any?): Boolean {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
        26860)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Boolean)
    }
    if (this === other) {
      return true
    }
    if ((other !is EditRefundV2Response)) {
      return false
    }
    if (this.commonPlaceHolder != other.commonPlaceHolder) {
      return false
    }
    return (true)
  }

  override
  fun hashCode(): Int {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26859)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Int)
    }
    // A null placeholder hashes to 0, otherwise to the String's own hash.
    val result = (this.commonPlaceHolder?.hashCode() ?: 0)
    return (result)
  }

  override
  fun toString(): String {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26862)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as String)
    }
    return "EditRefundV2Response(commonPlaceHolder=$commonPlaceHolder)"
  }
}
