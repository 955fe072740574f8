/*
 * Describes one schema item inside a debug docs block: a title, a type, a Properties value and a
 * list of collapsed entries, read by Gson from title, type, properties and collapsed_list. As in
 * the sibling models, equals, hashCode and toString defer to PatchProxy when its result reports
 * isSupported. Otherwise they compare, hash or print the four fields.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class DebugSchemaDocsItems(
    @SerializedName("title")
    @JvmField
     var title: String? = null,
    @SerializedName("type")
    @JvmField
     var type: String? = null,
    @SerializedName("properties")
    @JvmField
     var properties: Properties? = null,
    @SerializedName("collapsed_list")
    @JvmField
     var collapsedList: List<String>? = null
) : Serializable {
     companion object {
        @JvmField
         var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Pins the Java serialization version so it is not derived from the class shape; changing
         * it makes instances serialized earlier fail to deserialize.
         */
        private const val serialVersionUID: Long = 1
    }

     override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26178)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is DebugSchemaDocsItems) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (properties != other.properties) return false
        // collapsedList is compared through List equality, so the same strings in a different
        // order make two items unequal.
        if (collapsedList != other.collapsedList) return false
        return true
    }

     override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26177)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Uses the 31-multiplier fold over title, type, properties and collapsedList in that
        // order; Int overflow wraps silently, so the result may be negative.
        var result = 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (properties?.hashCode() ?: 0)
        result = 31 * result + (collapsedList?.hashCode() ?: 0)
        return result
    }

     override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26180)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "DebugSchemaDocsItems(title=$title, type=$type, properties=$properties, collapsedList=$collapsedList)"
    }
}
