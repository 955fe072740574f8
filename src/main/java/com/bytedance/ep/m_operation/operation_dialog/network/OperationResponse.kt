/*
 * Top-level response body: a list of Banner objects plus their Config, each null when the JSON
 * leaves it out.
 */
package com.bytedance.ep.m_operation.operation_dialog.network

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OperationResponse(
    @SerializedName("banner_list")
    val bannerList: List<Banner>? = null,
    @SerializedName("config")
    val config: Config? = null
) : Serializable
