/*
 * Wraps a single received flag read from the JSON key is_received, and is Serializable for Java
 * serialization.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A missing is_received key leaves isReceived false.
 */
data class ReceiveInfo(
    @JvmField
    @SerializedName("is_received")
    var isReceived: Boolean = false
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }
}
