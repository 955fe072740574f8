/*
 * Response model holding one optional string; equality, hashing and text form each ask the patch
 * proxy first and fall back to comparing, hashing or printing commonPlaceHolder.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

data class ReportLinkMicResponse(val commonPlaceHolder: String? = null)  {
  companion object {
    // Hotfix hook; when set, the proxied methods may return a patched result
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
  }


  override fun equals(other: Any?): Boolean {
    // If the proxy reports support, its result replaces the normal comparison; otherwise identity,
    // then type, then the single field decide the answer.
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28801)
      if (proxy.isSupported) return proxy.result as Boolean
    if (this === other) return true
    if (other !is ReportLinkMicResponse) return false
    if (commonPlaceHolder != other.commonPlaceHolder) return false

    return true
  }

  override fun hashCode(): Int {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28800)
      if (proxy.isSupported) return proxy.result as Int
    // A null placeholder hashes to 0, matching equals, where two nulls compare equal.
    return commonPlaceHolder?.hashCode() ?: 0
  }

  override fun toString(): String {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28802)
      if (proxy.isSupported) return proxy.result as String
    return "ReportLinkMicResponse(commonPlaceHolder=$commonPlaceHolder)"
  }

}
