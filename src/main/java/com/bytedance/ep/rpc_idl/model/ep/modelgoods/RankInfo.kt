/*
 * Describes one rank entry with an id, a type, a name, a schema string, a position and a label. It
 * is mapped to JSON by @SerializedName and can be carried by Java serialization because it is
 * Serializable. Its equals, hashCode and toString each defer to PatchProxy.proxy when that reports
 * isSupported, and otherwise work over the six properties.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.hotfix.PatchProxyResult
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Strings default to null and numbers to 0, so an entry read from JSON without rank_pos has
 * rankPos 0.
 */
data class RankInfo(
    @SerializedName("rank_id")
    @JvmField var rankId: Long = 0L,
    @SerializedName("rank_type")
    @JvmField var rankType: Int = 0,
    @SerializedName("rank_name")
    @JvmField var rankName: String? = null,
    @SerializedName("schema")
    @JvmField var schema: String? = null,
    @SerializedName("rank_pos")
    @JvmField var rankPos: Int = 0,
    @SerializedName("rank_label")
    @JvmField var rankLabel: String? = null
) : Serializable {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
    /**
     * Equal only when all six properties match; the three strings compare by content, with null
     * matching only null.
     */
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28194)
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is RankInfo) return false

        if (rankId != other.rankId) return false
        if (rankType != other.rankType) return false
        if (rankName != other.rankName) return false
        if (schema != other.schema) return false
        if (rankPos != other.rankPos) return false
        if (rankLabel != other.rankLabel) return false

        return true
    }
    /**
     * Uses the same six properties as equals. Example: rankType 2, rankPos 3 and the rest default
     * give 0, then 2, 62 and 1922; 31 times 1922 plus 3 is 59585, and the null rankLabel makes it
     * 1847135.
     */
    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28192)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }
        var result = rankId.hashCode()
        result = 31 * result + rankType
        result = 31 * result + (rankName?.hashCode() ?: 0)
        result = 31 * result + (schema?.hashCode() ?: 0)
        result = 31 * result + rankPos
        result = 31 * result + (rankLabel?.hashCode() ?: 0)
        return result
    }
    /**
     * Same layout as the other models: the class name, then each property as name=value in
     * declaration order.
     */
    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28195)
        if (proxyResult.isSupported) {
            return proxyResult.result as String
        }
        return "RankInfo(rankId=$rankId, rankType=$rankType, rankName=$rankName, schema=$schema, rankPos=$rankPos, rankLabel=$rankLabel)"
    }
}
