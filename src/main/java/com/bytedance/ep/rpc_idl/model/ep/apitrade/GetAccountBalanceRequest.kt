/*
 * Models a balance query request carrying just one read-only nullable String, commonPlaceHolder,
 * which defaults to null and, lacking SerializedName, keeps its property name as the Gson key.
 * Each of equals, hashCode and toString lets PatchProxy.proxy answer first when it reports
 * isSupported. Only then does it fall back to comparing, hashing or printing the placeholder.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

data class GetAccountBalanceRequest(
  val commonPlaceHolder: String? = null
) {
  companion object {

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
  }

  override
  fun equals(other: Any?): Boolean {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false,
        26865)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Boolean)
    }
    if (this === other) {
      return true
    }
    if ((other !is GetAccountBalanceRequest)) {
      return false
    }
    // Two requests are equal when both placeholders are null or hold equal text.
    if (this.commonPlaceHolder != other.commonPlaceHolder) {
      return false
    }
    return (true)
  }

  override
  fun hashCode(): Int {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26864)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as Int)
    }
    // Gives 0 for null, so any two default instances hash alike.
    val result = (this.commonPlaceHolder?.hashCode() ?: 0)
    return (result)
  }

  override
  fun toString(): String {
    val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false,
        26867)
    if (patchRedirect.isSupported) {
      return (patchRedirect.result as String)
    }
    return "GetAccountBalanceRequest(commonPlaceHolder=$commonPlaceHolder)"
  }
}
