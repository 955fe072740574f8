/*
 * Carries the parameters of a search call: keyword, type, offset and count, a search id, price
 * ranges, a sort rule and a third category id. SerializedName maps each field to a snake_case JSON
 * key. Every field is a nullable var that defaults to null, so a request can be built empty and
 * filled in later. equals, hashCode and toString first defer to PatchProxy.proxy and use its
 * result when isSupported is true; otherwise they go through all eight fields in declaration
 * order.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.ep.rpc_idl.model.ep.service_common.Range
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BaseSearchRequest(
        @SerializedName("keyword")
        var keyword: String? = null,
        @SerializedName("type")
        var type: Int? = null,
        @SerializedName("offset")
        var offset: Int? = null,
        @SerializedName("count")
        var count: Int? = null,
        @SerializedName("search_id")
        var searchId: String? = null,
        @SerializedName("price_ranges")
        var priceRanges: List<Range>? = null,
        @SerializedName("goods_sort_rule")
        var goodsSortRule: Int? = null,
        @SerializedName("third_category_id")
        var thirdCategoryId: Long? = null
): Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Fixed at 1 for Java serialization; the Range values inside priceRanges must also be
         * serializable for a whole request to serialize.
         */
        private const val serialVersionUID : Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26159)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is BaseSearchRequest) return false
        other.let {
            if (keyword != it.keyword) return false
            if (type != it.type) return false
            if (offset != it.offset) return false
            if (count != it.count) return false
            if (searchId != it.searchId) return false
            // List equality compares element by element in order, so the same ranges in a
            // different order make two requests unequal.
            if (priceRanges != it.priceRanges) return false
            if (goodsSortRule != it.goodsSortRule) return false
            if (thirdCategoryId != it.thirdCategoryId) return false
        }
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26158)
        if (result.isSupported) {
            return result.result as Int
        }
        // The hash uses the same fields as equals, in the same order, so equal requests always
        // hash alike; the multiply by 31 can overflow Int and wraps silently. Every field is a
        // var, so changing one after the request is stored in a hash-based collection changes this
        // value.
        var ret = keyword?.hashCode() ?: 0
        ret = ret * 31 + (type?.hashCode() ?: 0)
        ret = ret * 31 + (offset?.hashCode() ?: 0)
        ret = ret * 31 + (count?.hashCode() ?: 0)
        ret = ret * 31 + (searchId?.hashCode() ?: 0)
        ret = ret * 31 + (priceRanges?.hashCode() ?: 0)
        ret = ret * 31 + (goodsSortRule?.hashCode() ?: 0)
        ret = ret * 31 + (thirdCategoryId?.hashCode() ?: 0)
        return ret
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26161)
        if (result.isSupported) {
            return result.result as String
        }
        return "BaseSearchRequest(keyword=$keyword, type=$type, offset=$offset, count=$count, searchId=$searchId, priceRanges=$priceRanges, goodsSortRule=$goodsSortRule, thirdCategoryId=$thirdCategoryId)"
    }
}
