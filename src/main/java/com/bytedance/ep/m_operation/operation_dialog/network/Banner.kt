/*
 * Holds one banner entry decoded from JSON by Gson, where @SerializedName maps the snake_case keys
 * onto camelCase properties. Serializable lets the object be passed through Java serialization.
 */
package com.bytedance.ep.m_operation.operation_dialog.network

import com.bytedance.ep.rpc_idl.model.ep.modelcommon.File
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor and a missing
 * key keeps its default. bannerType is the only nullable number, so callers must handle null even
 * though it defaults to 0.
 */
data class Banner(
    val id: Int = 0,
    val name: String? = null,
    val schema: String? = null,
    val version: Int = 0,
    val weight: Int = 0,
    @SerializedName("id_str")
    val idStr: String? = null,
    @SerializedName("img")
    val image: ImageModel? = null,
    @SerializedName("banner_type")
    val bannerType: Int? = 0,
    @SerializedName("banner_position")
    val bannerPosition: Int = 0,
    @SerializedName("online_time")
    val onlineTime: Long = 0,
    @SerializedName("offline_time")
    val offlineTime: Long = 0,
    @SerializedName("banner_status")
    val bannerStatus: Int = 0,
    @SerializedName("lottie_file")
    val lottieFile: File? = null

) : Serializable
