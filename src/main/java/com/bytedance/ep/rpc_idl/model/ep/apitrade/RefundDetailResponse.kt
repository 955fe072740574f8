/*
 * Holds the details of one refund reply, and Gson fills each field from the snake_case JSON key
 * named in its @SerializedName. The class is Serializable, so an instance can be passed as a
 * single object. Its equals, hashCode and toString each first call PatchProxy.proxy with the
 * shared changeQuickRedirect and return that result when isSupported is true. Otherwise they run
 * the usual field-by-field logic. All fields are public mutable vars with defaults, so a
 * no-argument instance has null strings and zero numbers.
 */
package com.bytedance.ep.rpc_idl.model.ep.apitrade

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

public data class RefundDetailResponse(
  @JvmField
  @SerializedName("course_title")
  public var courseTitle: String? = null,
  @JvmField
  @SerializedName("order_no")
  public var orderNo: Long = 0L,
  @JvmField
  @SerializedName("order_create_time")
  public var orderCreateTime: Long = 0L,
  @JvmField
  @SerializedName("status")
  public var status: Int = 0,
  @JvmField
  @SerializedName("refund_fee")
  public var refundFee: Long = 0L,
  @JvmField
  @SerializedName("refund_way")
  public var refundWay: Int = 0,
  @JvmField
  @SerializedName("refund_reason")
  public var refundReason: String? = null,
  @JvmField
  @SerializedName("refund_begin_time")
  public var refundBeginTime: Long = 0L,
  @JvmField
  @SerializedName("refund_end_time")
  public var refundEndTime: Long = 0L,
  @JvmField
  @SerializedName("goods_title")
  public var goodsTitle: String? = null,
  @JvmField
  @SerializedName("refund_no")
  public var refundNo: String? = null
) : Serializable {
  /**
   * Compares the eleven fields in declaration order and returns false at the first difference;
   * strings compare with ==, so two null titles count as equal.
   */
  override fun equals(other: Any?): Boolean {
    // The argument array passes other through to the proxy; a supported result is cast to Boolean,
    // and a result of any other type would throw ClassCastException.
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 27046)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Boolean
    }
    if (this === other) {
      return true
    }

    if (other !is RefundDetailResponse) {
      return false
    }
    if (courseTitle != other.courseTitle) {
      return false
    }
    if (orderNo != other.orderNo) {
      return false
    }
    if (orderCreateTime != other.orderCreateTime) {
      return false
    }
    if (status != other.status) {
      return false
    }
    if (refundFee != other.refundFee) {
      return false
    }
    if (refundWay != other.refundWay) {
      return false
    }
    if (refundReason != other.refundReason) {
      return false
    }
    if (refundBeginTime != other.refundBeginTime) {
      return false
    }
    if (refundEndTime != other.refundEndTime) {
      return false
    }
    if (goodsTitle != other.goodsTitle) {
      return false
    }
    if (refundNo != other.refundNo) {
      return false
    }
    return true
  }

  /**
   * Folds the fields in the same order as equals with the multiply-by-31 step, so instances that
   * are equal also hash alike; Int arithmetic wraps on overflow. Example: with every field at its
   * default, each step adds 0, so the hash is 0.
   */
  override fun hashCode(): Int {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27045)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as Int
    }
    var result = courseTitle?.hashCode() ?: 0
    result = result * 31 + orderNo.hashCode()
    result = result * 31 + orderCreateTime.hashCode()
    // Int fields add their own value directly; if status is 2 and every earlier field is at its
    // default, the result becomes 0*31+2 = 2.
    result = result * 31 + status
    result = result * 31 + refundFee.hashCode()
    result = result * 31 + refundWay
    result = result * 31 + (refundReason?.hashCode() ?: 0)
    result = result * 31 + refundBeginTime.hashCode()
    result = result * 31 + refundEndTime.hashCode()
    result = result * 31 + (goodsTitle?.hashCode() ?: 0)
    result = result * 31 + (refundNo?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 27047)
    if (patchProxyResult.isSupported) {
      return patchProxyResult.result as String
    }
    return "RefundDetailResponse(courseTitle=$courseTitle, orderNo=$orderNo, orderCreateTime=$orderCreateTime, status=$status, refundFee=$refundFee, refundWay=$refundWay, refundReason=$refundReason, refundBeginTime=$refundBeginTime, refundEndTime=$refundEndTime, goodsTitle=$goodsTitle, refundNo=$refundNo)"
  }

  public companion object {
    private val serialVersionUID: Long = 1L

    /**
     * This single static slot is shared by every instance and read by all three overrides; while
     * it is null, the proxy call receives null.
     */
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
