package com.bytedance.ep.basebusiness.feature_description_dialog

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One feature of a version's introduction sheet: a short line and its detail; either may be
 * missing from the JSON.
 */
data class FeatureIntroduction(
        @SerializedName("simple_desc")
        val simpleDesc: String?,
        @SerializedName("detail_desc")
        val detailDesc: String?
) : Serializable
