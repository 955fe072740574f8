/*
 * Reads need_supplement into a Boolean that defaults to false, so a payload lacking that key means
 * no supplement is needed.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class GetSupplementAddresseeResponse(
    @JvmField
    @SerializedName("need_supplement")
    var needSupplement: Boolean = false
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
