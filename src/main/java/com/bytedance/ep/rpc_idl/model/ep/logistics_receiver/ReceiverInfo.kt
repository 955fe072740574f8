/*
 * Describes a receiver's contact and address data: mobile, name, a list of GeoInfo entries and a
 * detail address, all nullable and mapped by Gson from snake_case keys. equals, hashCode and
 * toString each try PatchProxy.proxy first with the companion's changeQuickRedirect and return its
 * cast result when isSupported is true. Only otherwise do they compare, hash or print the four
 * fields in declaration order.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics_receiver

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ReceiverInfo(

        @SerializedName("mobile")

        @JvmField
        var mobile: String? = null,

        @SerializedName("name")

        @JvmField
        var name: String? = null,

        @SerializedName("geo_info_list")

        @JvmField
        var geoInfoList: List<GeoInfo>? = null,

        @SerializedName("detail_address")

        @JvmField
        var detailAddress: String? = null

) : Serializable {
    companion object {

        /**
         * Read into a local at the start of each overridden method and passed to every proxy call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val serialVersionUID: Long = 1
    }

    override fun equals(other: Any?): Boolean {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 27828)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is ReceiverInfo) {
            return false
        }


        if (this.mobile != other.mobile) {
            return false
        }
        if (this.name != other.name) {
            return false
        }
        // List equality compares elements in order through GeoInfo.equals, so the same entries in
        // a different order make two receivers unequal.
        if (this.geoInfoList != other.geoInfoList) {
            return false
        }
        if (this.detailAddress != other.detailAddress) {
            return false
        }

        return true
    }


    override fun hashCode(): Int {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27827)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Null fields add 0, so an instance with all four fields null hashes to 0; the list's hash
        // is built from each element's GeoInfo.hashCode.
        var result = mobile?.hashCode() ?: 0
        result = result * 31 + (name?.hashCode() ?: 0)
        result = result * 31 + (geoInfoList?.hashCode() ?: 0)
        result = result * 31 + (detailAddress?.hashCode() ?: 0)

        return result
    }

    override fun toString(): String {
        val changeQuickRedirect = changeQuickRedirect
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 27829)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "ReceiverInfo(" +
                "mobile=$mobile, " +
                "name=$name, " +
                "geoInfoList=$geoInfoList, " +
                "detailAddress=$detailAddress" +
                ")"
    }
}
