/*
 * Serializable name/value entry inside ProductFormatNew2B; equals, hashCode and toString try the
 * patch proxy, then use value followed by name.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapicommon

import com.google.gson.annotations.SerializedName

data class ProductFormatNewItem(
    @SerializedName("value")
    @JvmField var value: String? = null,
    @SerializedName("name")
    @JvmField var name: String? = null
): java.io.Serializable { 
       companion object {
    // Hotfix hook; when set, the proxied methods may return a patched result
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }



  override fun equals(other: Any?): Boolean {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28832)
      if (proxy.isSupported) return proxy.result as Boolean
    if (this === other) return true
    if (other !is ProductFormatNewItem) return false
    // Both strings must match, null matching null; an item with name and value swapped is a
    // different item.
    if (value != other.value) return false
    if (name != other.name) return false
    
    return true
  }
  
  override fun hashCode(): Int {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28831)
      if (proxy.isSupported) return proxy.result as Int
    // value is folded first: value "a" with name null gives 97 * 31 = 3007, while the reverse
    // gives 97.
    var result = value?.hashCode() ?: 0
    result = 31 * result + (name?.hashCode() ?: 0)
    return result
  }
  
  override fun toString(): String {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28833)
      if (proxy.isSupported) return proxy.result as String
    // Null fields print as the text null, so an unset item reads ProductFormatNewItem(value=null,
    // name=null).
    return "ProductFormatNewItem(value=$value, name=$name)"
  }
  
}
