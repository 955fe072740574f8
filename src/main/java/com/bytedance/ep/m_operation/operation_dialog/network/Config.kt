/*
 * Carries the numeric config block that comes next to the banner list in a response, with every
 * field defaulting to 0 when its key is missing.
 */
package com.bytedance.ep.m_operation.operation_dialog.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Config(
    @SerializedName("candidate_pool")
    val candidatePool: Int = 0,
    @SerializedName("day_bound")
    val dayBound: Int = 0,
    @SerializedName("single_bound")
    val singleBound: Int = 0,
    @SerializedName("carousel_num")
    val carouselNum: Int = 0
) : Serializable
