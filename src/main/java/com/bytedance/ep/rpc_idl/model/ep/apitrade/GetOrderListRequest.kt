/*
 * Holds a paging request for the order list, with offset and limit both nullable and null by
 * default, so either may be left out of the Gson-written JSON. Its equals, hashCode and toString
 * consult PatchProxy.proxy first, in the same way as the other models here.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * 获取订单列表请求
 */
data class GetOrderListRequest(

    /** 偏移量 */
    @JvmField
    @SerializedName("offset")
    var offset: Long? = null,

    /** 每页数量 */
    @JvmField
    @SerializedName("limit")
    var limit: Int? = null
) : Serializable {
    companion object {
        @JvmField
        @Suppress("ConstPropertyName")
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 26944)
        if (proxy.isSupported) return proxy.result as Boolean
        if (this === other) return true
        if (other !is GetOrderListRequest) return false
        if (offset != other.offset) return false
        if (limit != other.limit) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26943)
        if (proxy.isSupported) return proxy.result as Int
        // Kotlin's null-safe hashCode gives 0 for a null offset or limit. For example, offset 10
        // and limit 20 give 31*10+20 = 330, and both null gives 0.
        var _result: Int = offset.hashCode()
        _result = 31 * _result + limit.hashCode()
        return _result
    }

    override fun toString(): String {
        val proxy = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 26946)
        if (proxy.isSupported) return proxy.result as String
        return "GetOrderListRequest(offset=$offset, limit=$limit)"
    }
}
