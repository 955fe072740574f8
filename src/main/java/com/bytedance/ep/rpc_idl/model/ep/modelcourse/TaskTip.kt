/*
 * Pairs a tip type number with optional tip text as a Gson-mapped, Java-serializable value. Each
 * of equals, hashCode and toString first passes its arguments to PatchProxy with the shared
 * changeQuickRedirect. When isSupported is set, it returns the proxied result. Otherwise it
 * computes the usual data-class answer from type and tip.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TaskTip(
  @SerializedName("type")
  var type: Int = 0,
  @SerializedName("tip")
  var tip: String? = null
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 28151)
    if (!proxyResult.isSupported) {
      if (this === other) return true
      if (other !is TaskTip) return false
      val that = other
      if (this.type != that.type) return false
      // This comparison is null-aware, so two null tips count as equal.
      if (this.tip != that.tip) return false
      return true
    } else {
      return (proxyResult.result as Boolean)
    }
  }

  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28150)
    return if (!proxyResult.isSupported) {
      var result = type.hashCode()
      // tip may be null, and the nullable hashCode extension then yields 0, so type 1 with no tip
      // gives 31*1+0 = 31.
      result = 31 * result + tip.hashCode()
      result
    } else {
      proxyResult.result as Int
    }
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28152)
    return if (!proxyResult.isSupported) {
      "TaskTip(type=$type, tip=$tip)"
    } else {
      proxyResult.result as String
    }
  }
}
