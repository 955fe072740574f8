/*
 * Serializable product format grouping a property id with an optional list of ProductFormatNewItem
 * name/value entries; its equality and hash delegate to the list, and so to each item's own equals
 * and hashCode.
 */
package com.bytedance.ep.rpc_idl.model.ep.teacherapicommon

import com.google.gson.annotations.SerializedName

data class ProductFormatNew2B(
    @SerializedName("property_id")
    @JvmField var propertyId: String? = null,
    @SerializedName("properties")
    @JvmField var properties: List<ProductFormatNewItem>? = null
): java.io.Serializable { 
       companion object {
    // Hotfix hook; when set, the proxied methods may return a patched result
    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    private const val serialVersionUID = 1L
  }



  override fun equals(other: Any?): Boolean {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28826)
      if (proxy.isSupported) return proxy.result as Boolean
    if (this === other) return true
    if (other !is ProductFormatNew2B) return false
    if (propertyId != other.propertyId) return false
    // List equality is order-sensitive and element-wise, so the same items in another order make
    // the formats unequal; a null list equals only another null list, not an empty one.
    if (properties != other.properties) return false
    
    return true
  }
  
  override fun hashCode(): Int {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28825)
      if (proxy.isSupported) return proxy.result as Int
    var result = propertyId?.hashCode() ?: 0
    // An empty list hashes to 1 while null hashes to 0, keeping hashCode consistent with that
    // distinction.
    result = 31 * result + (properties?.hashCode() ?: 0)
    return result
  }
  
  override fun toString(): String {
    val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28827)
      if (proxy.isSupported) return proxy.result as String
    return "ProductFormatNew2B(propertyId=$propertyId, properties=$properties)"
  }
  
}
