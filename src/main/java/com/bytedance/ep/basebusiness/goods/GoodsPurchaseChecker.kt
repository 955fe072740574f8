/*
 * Reports whether a goods item holds a course sku that has a first trial lesson and is still
 * pending. A null sku or missing receive info counts as not received. Missing trade info, or a
 * status of reserve, wait-to-pay, refunded or closed, counts as unpaid. A sku is pending only when
 * both conditions hold.
 */
package com.bytedance.ep.basebusiness.goods

import com.bytedance.ep.rpc_idl.assist.hasFirstTrialLesson
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.PayStatus
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.SkuInfo

object GoodsPurchaseChecker {

    // A sku counts as pending when it has not been received and has no completed trade.
    private fun isSkuPendingReceive(sku: SkuInfo?): Boolean {
        val isNotReceived = sku?.receiveInfo?.let { !it.isReceived } ?: true
        if (isNotReceived) {
            val tradeInfo = sku?.tradeInfo
            val isUnpaid = tradeInfo == null || tradeInfo.status == PayStatus.Reserve.value
                || tradeInfo.status == PayStatus.WaitToPay.value
                || tradeInfo.status == PayStatus.Refunded.value
                || tradeInfo.status == PayStatus.Closed.value
            if (isUnpaid) {
                return true
            }
        }
        return false
    }

    fun hasPendingCourseSku(goods: Goods?): Boolean {
        if (goods == null) {
            return false
        }
        goods.skuList?.forEach { sku ->
            val courseInfo = sku.courseInfo
            if (courseInfo?.hasFirstTrialLesson() == true && isSkuPendingReceive(sku)) {
                return true
            }
        } ?: return false
        return false
    }
}
