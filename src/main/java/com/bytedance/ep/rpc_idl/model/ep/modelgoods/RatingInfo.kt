/*
 * Carries a rating summary that Gson fills from the JSON keys named in each @SerializedName, and
 * Serializable lets the same object pass through Java serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.ep.rpc_idl.model.ep.modelrating.Rating
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists and keys absent from the JSON
 * keep 0, 0.0 or null.
 */
data class RatingInfo(
    @JvmField
    @SerializedName("total")
    var total: Long = 0L,

    @JvmField
    @SerializedName("rating_list")
    var ratingList: List<Rating>? = null,

    @JvmField
    @SerializedName("list_type")
    var listType: Int = 0,

    @JvmField
    @SerializedName("hot_rating")
    var hotRating: Rating? = null,

    @JvmField
    @SerializedName("good_ratio")
    var goodRatio: Double = 0.0
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1L
    }
}
