/*
 * Ratio kinds mapped by Gson from codes 1 to 3, each kept in value.
 */
package com.bytedance.ep.rpc_idl.model.em.cloudplat.space

import com.google.gson.annotations.SerializedName

enum class RatioType(val value: Int) {
    @SerializedName("1")
    Ratio4VS3(1),

    @SerializedName("2")
    Ratio16VS9(2),

    @SerializedName("3")
    Ratio3VS4(3);

    companion object {

    }

}
