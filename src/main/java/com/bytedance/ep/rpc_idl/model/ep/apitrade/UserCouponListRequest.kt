/*
 * Holds the paging and filter parameters of a user coupon list query, which Gson maps to
 * snake_case JSON keys. Every field may stay null. The equals, hashCode and toString methods all
 * read the same four fields, so equal requests hash alike.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class UserCouponListRequest(
    /*分页游标*/
    @JvmField
    @SerializedName("offset")
    var offset: Long? = null,
    /*每页记录数*/
    @JvmField
    @SerializedName("limit")
    var limit: Long? = null,
    /*用户优惠券状态*/
    @JvmField
    @SerializedName("query_status")
    var queryStatus: Int? = null,
    /*已领券id*/
    @JvmField
    @SerializedName("already_get_ids")
    var alreadyGetIds: List<Long>? = null
) : Serializable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserCouponListRequest) return false

        if (offset != other.offset) return false
        if (limit != other.limit) return false
        if (queryStatus != other.queryStatus) return false
        if (alreadyGetIds != other.alreadyGetIds) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields count as 0. For example, offset null, limit 20, queryStatus 1 and no ids
        // give 0, then 20, then 621, then 19251.
        var result = offset?.hashCode() ?: 0
        result = 31 * result + (limit?.hashCode() ?: 0)
        result = 31 * result + (queryStatus ?: 0)
        result = 31 * result + (alreadyGetIds?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "UserCouponListRequest(offset=$offset, limit=$limit, queryStatus=$queryStatus, alreadyGetIds=$alreadyGetIds)"
    }


    companion object {
        private const val serialVersionUID: Long = 0x1L
    }
}
