/*
 * Price range read by Gson from JSON keys from and to; both bounds nullable.
 */
package com.bytedance.ep.m_feed.classify.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PriceRange(
    @SerializedName("from") var from: Long?,//从
    @SerializedName("to") var to: Long?,//到
) : Serializable
