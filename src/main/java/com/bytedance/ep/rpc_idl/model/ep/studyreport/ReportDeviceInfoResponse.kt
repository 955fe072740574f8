/*
 * Reply to a device-info report, holding only one optional string.
 */
package com.bytedance.ep.rpc_idl.model.ep.studyreport

data class ReportDeviceInfoResponse(
    val commonPlaceHolder: String? = null
)
