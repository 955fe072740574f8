/*
 * Holds the reply to an answer submission as one optional string.
 */
package com.bytedance.ep.rpc_idl.model.ep.apistudentpaper

data class SubmitAnswerResponse(val commonPlaceHolder: String? = null)
