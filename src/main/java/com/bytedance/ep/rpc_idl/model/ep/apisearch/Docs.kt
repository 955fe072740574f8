/*
 * Models the docs block of the debug schema: a title, a type and a single DebugSchemaDocsItems
 * under the JSON key items, all filled by Gson. Equality, hashing and printing first go through
 * PatchProxy with the shared changeQuickRedirect. They use the three fields only when that call is
 * not supported.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Docs(
    @SerializedName("title")
    @JvmField
     var title: String? = null,
    @SerializedName("type")
    @JvmField
     var type: String? = null,
    @SerializedName("items")
    @JvmField
     var items: DebugSchemaDocsItems? = null
) : Serializable {
     companion object {
        @JvmField
         var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

     override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26189)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is Docs) return false
        if (title != other.title) return false
        if (type != other.type) return false
        // items is compared with DebugSchemaDocsItems.equals, so equality also descends through
        // its properties and collapsedList.
        if (items != other.items) return false
        return true
    }

     override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26188)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        // This calls items.hashCode, which may itself be answered by PatchProxy rather than by its
        // own field fold.
        result = 31 * result + (items?.hashCode() ?: 0)
        return result
    }

     override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 26190)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // Embeds the item's own toString, so the output nests the item's fields.
        return "Docs(title=$title, type=$type, items=$items)"
    }
}
