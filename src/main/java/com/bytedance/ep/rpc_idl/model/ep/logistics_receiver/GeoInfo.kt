/*
 * Holds one geographic entry: a numeric id paired with an optional name, which Gson fills from the
 * JSON keys id and geo_name and which Java serialization can also write. Each of equals, hashCode
 * and toString first passes its call to PatchProxy.proxy with the shared changeQuickRedirect. When
 * the proxy reports isSupported, the method returns the proxy's result; otherwise it falls back to
 * the field-by-field logic below.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics_receiver

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class GeoInfo(

        @SerializedName("id")

        @JvmField
        var id: Long = 0,

        @SerializedName("geo_name")

        @JvmField
        var geoName: String? = null

) : Serializable {
    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    /**
     * Two instances are equal only when both id and geoName match; a null geoName equals only
     * another null geoName.
     */
    override fun equals(other: Any?): Boolean {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27820)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is GeoInfo) {
            return false
        }


        if (this.id != other.id) {
            return false
        }
        if (this.geoName != other.geoName) {
            return false
        }

        return true
    }


    override fun hashCode(): Int {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27819)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Example: id = 5 and geoName = null give 5 * 31 + 0 = 155.
        var result = id.hashCode()
        result = result * 31 + (geoName?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27821)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GeoInfo(" +
                "id=$id, " +
                "geoName=$geoName" +
                ")"
    }
}
