/*
 * Holds one search-recommendation strategy entry read from JSON by Gson, keyed by the snake_case
 * names in each @SerializedName. The equals, hashCode and toString overrides first ask
 * PatchProxy.proxy whether it will answer. Only when the returned result is not supported do they
 * fall through to field-by-field logic over all five properties.
 */
package com.bytedance.ep.rpc_idl.model.ep.apisearch

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Constructor arguments that are left out take defaults: 0 for the two numbers and null for the
 * list and strings, so copywriting must be null-checked before iterating.
 */
data class SearchRecommendStrategyConf(
    @SerializedName("third_category_id")
    var thirdCategoryId: Long = 0,
    @SerializedName("copywriting")
    var copywriting: List<String> ?= null,
    @SerializedName("third_category_name")
    var thirdCategoryName: String ?= null,
    @SerializedName("org_name")
    var orgName: String ?= null,
    @SerializedName("show_count")
    var showCount: Int = 0
): Serializable {
    companion object {
        /**
         * A single static hook that all three overrides read. It is passed to PatchProxy.proxy
         * together with the receiver and the arguments before any normal logic runs.
         */
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 26241)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Boolean
        if (this === other) return true
        if (other !is SearchRecommendStrategyConf) return false
        if (!thirdCategoryId.equals(other.thirdCategoryId)) return false
        if (copywriting != other.copywriting) return false
        if (thirdCategoryName != other.thirdCategoryName) return false
        if (orgName != other.orgName) return false
        if (!showCount.equals(other.showCount)) return false

        return true
    }
    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26240)
        if (patchProxyResult.isSupported) return patchProxyResult.result as Int
        // Worked example: with thirdCategoryId 1, showCount 2 and the other fields null, the steps
        // give 1, 31, 961, 29791, then 29791*31+2 = 923523.
        var result = thirdCategoryId.hashCode()
        result = 31 * result + (copywriting?.hashCode() ?: 0)
        result = 31 * result + (thirdCategoryName?.hashCode() ?: 0)
        result = 31 * result + (orgName?.hashCode() ?: 0)
        result = 31 * result + showCount
        return result
    }
    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 26243)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        // Null fields print as "null", and copywriting prints in the list's own form, for example
        // copywriting=[a, b].
        return "SearchRecommendStrategyConf(" +
            buildString {
                append("thirdCategoryId=").append(thirdCategoryId)
                append(", copywriting=").append(copywriting)
                append(", thirdCategoryName=").append(thirdCategoryName)
                append(", orgName=").append(orgName)
                append(", showCount=").append(showCount)
            } + 
            ")"
    }
}
