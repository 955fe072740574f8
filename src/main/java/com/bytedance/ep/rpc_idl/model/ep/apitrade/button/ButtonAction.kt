/*
 * Carries what a button does: an integer action id, an integer type and an optional string value,
 * all filled by Gson. Unset numeric fields default to 0 rather than null, so a missing key and an
 * explicit 0 read the same.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade.button

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ButtonAction(
    @JvmField
    @SerializedName("action_id")
    var actionId: Int = 0,
    @JvmField
    @SerializedName("type")
    var type: Int = 0,
    @JvmField
    @SerializedName("value")
    var value: String? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonAction) return false

        if (actionId != other.actionId) return false
        if (type != other.type) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        // Ints hash to themselves, so actionId 2, type 1 and a null value give 2, then 63, then
        // 1953.
        var result = actionId
        result = 31 * result + type
        result = 31 * result + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ButtonAction(actionId=$actionId, type=$type, value=$value)"
    }


    companion object {
        private const val serialVersionUID: Long = 0x1L
    }
}
