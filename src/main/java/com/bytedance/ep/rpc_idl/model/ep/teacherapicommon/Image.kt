/*
 * Serializable pair of an image's uri and url strings, each optional; equals, hashCode and
 * toString try the patch proxy before their field-based logic.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapicommon

import com.google.gson.annotations.SerializedName

data class Image(
    @SerializedName("uri")
    @JvmField var uri: String? = null,
    @SerializedName("url")
    @JvmField var url: String? = null
): java.io.Serializable { 
       companion object {
    // Hotfix hook; when set, the proxied methods may return a patched result
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }



  override fun equals(other: Any?): Boolean {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28820)
      if (proxy.isSupported) return proxy.result as Boolean
    // Two images are equal only when both uri and url match, with null equal to null.
    if (this === other) return true
    if (other !is Image) return false
    if (uri != other.uri) return false
    if (url != other.url) return false
    
    return true
  }
  
  override fun hashCode(): Int {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28819)
      if (proxy.isSupported) return proxy.result as Int
    // Example: uri null and url "a" gives 31 * 0 + 97 = 97; swapping them gives 97 * 31 = 3007, so
    // field order matters.
    var result = uri?.hashCode() ?: 0
    result = 31 * result + (url?.hashCode() ?: 0)
    return result
  }
  
  override fun toString(): String {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28822)
      if (proxy.isSupported) return proxy.result as String
    return "Image(uri=$uri, url=$url)"
  }
  
}
