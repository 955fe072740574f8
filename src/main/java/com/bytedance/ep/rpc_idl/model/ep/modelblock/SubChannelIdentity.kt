/*
 * Lists sub-channel identities numbered 1000 to 1010, where 1000 is All; Gson maps each constant
 * from its annotated string, and a string matching none of them reads as null.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelblock

import com.google.gson.annotations.SerializedName

enum class SubChannelIdentity(val value: Int) {

    @SerializedName("1000")
    All(1000),

    @SerializedName("1001")
    English(1001),

    @SerializedName("1002")
    Fitness(1002),

    @SerializedName("1003")
    Vocational(1003),

    @SerializedName("1004")
    Music(1004),

    @SerializedName("1005")
    Dance(1005),

    @SerializedName("1006")
    Painting(1006),

    @SerializedName("1007")
    Makeup(1007),

    @SerializedName("1008")
    Household(1008),

    @SerializedName("1009")
    Psychology(1009),

    @SerializedName("1010")
    Communication(1010);

    companion object
}
