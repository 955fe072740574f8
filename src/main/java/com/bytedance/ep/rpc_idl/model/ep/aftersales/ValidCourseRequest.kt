/*
 * Request payload holding one optional string that defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.aftersales

data class ValidCourseRequest(val commonPlaceHolder: String? = null)
