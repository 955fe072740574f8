/*
 * Holds an order change message whose three fields Gson fills from the order_no, course_id and
 * order_status keys, keeping 0 when a key is absent. equals and hashCode use all three fields.
 * hashCode and toString first call PatchProxy.proxy and return its result whenever isSupported is
 * true.
 */
package com.bytedance.ep.i_ws_channel.entry

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

class OrderStatusChangeMsg : BackgroundMessage {
    companion object {
        @JvmStatic
        private val changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * orderNo has no getter; only equals, hashCode and toString read it.
     */
    @SerializedName("order_no")
    private var orderNo: Long = 0

    @SerializedName("course_id")
    private var courseId: Long = 0

    @SerializedName("order_status")
    private var orderStatus: Int = 0

    fun getCourseId(): Long {
        return courseId
    }

    fun getOrderStatus(): Int {
        return orderStatus
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is com.bytedance.ep.i_ws_channel.entry.OrderStatusChangeMsg) return false

        if (orderNo != other.orderNo) return false
        if (courseId != other.courseId) return false
        if (orderStatus != other.orderStatus) return false

        return true
    }

    override fun hashCode(): Int {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect,
            false, 3476
        )
        if (redirector.isSupported) {
            return redirector.result as Int
        }
        // Example: orderNo 1, courseId 2 and orderStatus 3 give (1*31+2)*31+3 = 1026.
        var result = orderNo.hashCode()
        result = 31 * result + courseId.hashCode()
        result = 31 * result + orderStatus
        return result
    }

    override fun toString(): String {
        val redirector = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect,
            false, 3479
        )
        if (redirector.isSupported) {
            return redirector.result as String
        }
        return "OrderStatusChangeMsg(orderNo=$orderNo, courseId=$courseId, orderStatus=$orderStatus)"
    }
}
