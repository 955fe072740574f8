/*
 * Enumerates the purchase button states of a goods item, and Gson maps each one to the string of
 * its value, from "1" to "10". The companion's fromValue turns a raw Int back into a constant.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelgoods

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ButtonStatus(
  @JvmField val value: kotlin.Int
) {
  /**
   * 立即购买
   */
  @SerializedName("1")
  BuyImmediately(1),
  /**
   * 领券购买
   */
  @SerializedName("2")
  BuyWithCoupon(2),
  /**
   * 去学习
   */
  @SerializedName("3")
  GoToStudy(3),
  /**
   * 购买中
   */
  @SerializedName("4")
  Purchasing(4),
  /**
   * 立即领取
   */
  @SerializedName("5")
  ReceiveFree(5),
  /**
   * 退款中
   */
  @SerializedName("6")
  Refunding(6),
  /**
   * 已下架
   */
  @SerializedName("7")
  OffSale(7),
  /**
   * 已抢光
   */
  @SerializedName("8")
  SoldOut(8),
  /**
   * 查看订单
   */
  @SerializedName("9")
  OrderDetail(9),
  /**
   * 赶快抢
   */
  @SerializedName("10")
  Campaign(10);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Returns null for any number outside 1..10, so fromValue(10) is Campaign and fromValue(0) is
     * null. A new constant needs its own branch here as well as its SerializedName.
     */
    fun fromValue(value: Int): ButtonStatus? {
      return when (value) {
        1  -> BuyImmediately
        2  -> BuyWithCoupon
        3  -> GoToStudy
        4  -> Purchasing
        5  -> ReceiveFree
        6  -> Refunding
        7  -> OffSale
        8  -> SoldOut
        9  -> OrderDetail
        10  -> Campaign
        else -> null
      }
    }
  }
}
