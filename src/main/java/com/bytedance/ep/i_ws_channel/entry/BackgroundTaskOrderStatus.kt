/*
 * Maps three order states to the Int codes 1, 2 and 3, returned by getValue; the companion only
 * holds a ChangeQuickRedirect that starts as null.
 */
package com.bytedance.ep.i_ws_channel.entry

import com.bytedance.hotfix.base.ChangeQuickRedirect

enum class BackgroundTaskOrderStatus(private val value: Int) {
    // 用户新增退款订单
    New(1),

    // 用户申请退款
    ApplyRefund(2),

    // 用户撤销申请退款
    CancelRefund(3);

    fun getValue(): Int {
        return value
    }

    companion object {
        @JvmStatic
        private val changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
