/*
 * Holds two paper counters for a student, total_count and wait_complete_count, as a Gson-mapped,
 * Java-serializable value. hashCode and toString first ask PatchProxy, passing the shared
 * changeQuickRedirect. When the returned result reports isSupported, they return its result
 * instead of computing their own. equals never makes that call and always compares the two fields
 * directly.
 */
package com.bytedance.ep.rpc_idl.model.ep.modelcourse

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseStudentPaperInfo(
  @SerializedName("total_count")
  var totalCount: Long = 0L,
  @SerializedName("wait_complete_count")
  var waitCompleteCount: Long = 0L
) : Serializable {
  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private const val serialVersionUID: Long = 1L
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CourseStudentPaperInfo) return false
    val that = other
    if (this.totalCount != that.totalCount) return false
    if (this.waitCompleteCount != that.waitCompleteCount) return false
    return true
  }

  /**
   * Folds totalCount and then waitCompleteCount with multiplier 31, so totalCount 3 and
   * waitCompleteCount 1 give 31*3+1 = 94.
   */
  override fun hashCode(): Int {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28135)
    return if (!proxyResult.isSupported) {
      var result = totalCount.hashCode()
      result = 31 * result + waitCompleteCount.hashCode()
      result
    } else {
      proxyResult.result as Int
    }
  }

  override fun toString(): String {
    val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 28136)
    return if (!proxyResult.isSupported) {
      "CourseStudentPaperInfo(totalCount=$totalCount, waitCompleteCount=$waitCompleteCount)"
    } else {
      proxyResult.result as String
    }
  }
}
