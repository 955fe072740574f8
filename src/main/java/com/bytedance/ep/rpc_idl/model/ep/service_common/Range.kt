/*
 * Carries a pair of Long bounds that travel under the JSON keys "from" and "to" but are named left
 * and right in Kotlin code.
 */
package com.bytedance.ep.rpc_idl.model.ep.service_common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Because both parameters have defaults, a no-argument constructor exists, so a missing key leaves
 * its bound at 0.
 */
public data class Range(
        @JvmField
        @SerializedName("from")
        public var left: Long = 0L,
        @JvmField
        @SerializedName("to")
        public var right: Long = 0L
    ): Serializable {

    public companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Pins the Java serialization version; the companion's fields are static and never
         * serialized.
         */
        private const val serialVersionUID = 1L
    }
}
