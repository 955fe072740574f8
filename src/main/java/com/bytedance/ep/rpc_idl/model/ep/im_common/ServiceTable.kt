/*
 * Pairs a hot key and a service id with a nested ServiceTime, all Gson-mapped. equals and hashCode
 * pass the nested part to ServiceTime's own equals and hashCode, and each override first tries
 * PatchProxy.proxy.
 */
package com.bytedance.ep.rpc_idl.model.ep.im_common

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ServiceTable(
    // 热键
    @JvmField @SerializedName("hot_key") var hotKey: Int = 0,
    // 服务时间
    @JvmField @SerializedName("service_time") var serviceTime: ServiceTime? = null,
    @JvmField @SerializedName("service_id") var serviceId: Long = 0L
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private const val serialVersionUID: Long = 1L
    }

    override fun equals(other: Any?): Boolean {
        return PatchProxy.proxy(
            arrayOf(other), this, changeQuickRedirect, false, 27469
        ).let {
            if (it.isSupported) return@let it.result as Boolean
            if (this === other) return true
            if (other !is ServiceTable) return false
            if (hotKey != other.hotKey) return false
            // The != on the nullable serviceTime calls ServiceTime.equals when both sides are
            // non-null; two nulls count as equal.
            if (serviceTime != other.serviceTime) return false
            if (serviceId != other.serviceId) return false
            return true
        }
    }

    override fun hashCode(): Int {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27468).let {
            if (it.isSupported) return@let it.result as Int
            var result = hotKey
            // A null serviceTime adds 0. Example: hotKey 1, serviceTime null and serviceId 5 give
            // (1*31+0)*31+5 = 966.
            result = 31 * result + (serviceTime?.hashCode() ?: 0)
            result = 31 * result + serviceId.hashCode()
            return result
        }
    }

    override fun toString(): String {
        return PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27470).let {
            // serviceTime is printed with its own toString, or as null when absent.
            if (it.isSupported) return@let it.result as String
            "ServiceTable(hotKey=$hotKey, serviceTime=$serviceTime, serviceId=$serviceId)"
        }
    }

}
