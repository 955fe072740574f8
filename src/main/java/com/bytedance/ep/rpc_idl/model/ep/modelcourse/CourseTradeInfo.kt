/*
 * Carries a trade status code and an order number as a Gson-mapped, Java-serializable value.
 * hashCode and toString consult PatchProxy through the shared changeQuickRedirect and return its
 * result when isSupported is set. equals skips that call and compares status and orderNo directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseTradeInfo(
  @SerializedName("status")
  var status: Int = 0,
  @SerializedName("order_no")
  var orderNo: Long = 0L
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CourseTradeInfo) return false
    val that = other
    if (this.status != that.status) return false
    if (this.orderNo != that.orderNo) return false
    return true
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28140)
    return if (!proxyResult.isSupported) {
      var result = status.hashCode()
      // Long.hashCode xors the high and low 32-bit halves, so status 2 with orderNo 5 gives 31*2+5
      // = 67.
      result = 31 * result + orderNo.hashCode()
      result
    } else {
      proxyResult.result as Int
    }
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28141)
    return if (!proxyResult.isSupported) {
      "CourseTradeInfo(status=$status, orderNo=$orderNo)"
    } else {
      proxyResult.result as String
    }
  }
}
