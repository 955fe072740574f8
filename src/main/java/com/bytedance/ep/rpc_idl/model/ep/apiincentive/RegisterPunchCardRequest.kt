/*
 * Request data class with two optional integers that Gson maps to the JSON keys card_time and
 * card_cycle; both default to null, so either may be left unset.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiincentive

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class RegisterPunchCardRequest(
        @JvmField
        @SerializedName("card_time")
        var cardTime: Int? = null,
        @JvmField
        @SerializedName("card_cycle")
        var cardCycle: Int? = null
): Serializable {
companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect?=null
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private const val serialVersionUID = 1L
}
}
