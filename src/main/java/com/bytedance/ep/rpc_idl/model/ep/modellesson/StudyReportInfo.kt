/*
 * Holds a report's type number and scheme text, which Gson reads from report_type and
 * report_scheme; both may be absent.
 */
package com.bytedance.ep.rpc_idl.model.ep.modellesson

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class StudyReportInfo(
  @JvmField
  @SerializedName("report_type")
  var reportType: Int = 0,
  @JvmField
  @SerializedName("report_scheme")
  var reportScheme: String? = null
): Serializable {

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * Java serialization rejects stored copies whose UID differs from this value.
     */
    private const val serialVersionUID: Long = 1L
  }
}
