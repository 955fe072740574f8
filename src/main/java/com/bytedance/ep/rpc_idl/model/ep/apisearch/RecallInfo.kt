/*
 * Carries one recall entry: a title and a type string, a nested RecallInfoProperty and a list of
 * strings under collapsed_list, all optional. Each override first defers to PatchProxy with
 * changeQuickRedirect and its own integer, and returns the proxy's result when isSupported is
 * true. Otherwise it compares, hashes or prints the four fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RecallInfo(
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("properties") var properties: RecallInfoProperty? = null,
        @SerializedName("collapsed_list") var collapsedList: MutableList<String>? = null
) : Serializable{
companion object {
  @JvmField
  var changeQuickRedirect: ChangeQuickRedirect? = null
  private const val serialVersionUID: Long = 1L
}

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26225)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        
        if (this === other) return true
        if (other !is RecallInfo) return false

        if (title != other.title) return false
        if (type != other.type) return false
        if (properties != other.properties) return false
        // List equality is element by element in order, so the same strings in a different order
        // make two objects unequal.
        if (collapsedList != other.collapsedList) return false
        
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26224)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        
        // Worked case: with title "a" (hash 97) and the rest null, the result goes 97, 3007,
        // 93217, 2889727 over the three multiplications by 31.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (properties?.hashCode() ?: 0)
        // Because the fields are var, changing one, or adding to collapsedList, changes the hash.
        // An instance held in a hash-based set or used as a map key must not be changed while it
        // is there.
        result = 31 * result + (collapsedList?.hashCode() ?: 0)
        
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26226)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        
        return "RecallInfo(" +
                "title=$title, " +
                "type=$type, " +
                "properties=$properties, " +
                "collapsedList=$collapsedList" +
                ")"
    }
}
