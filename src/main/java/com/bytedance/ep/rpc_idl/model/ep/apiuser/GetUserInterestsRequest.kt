/*
 * Request model whose single optional string, commonPlaceHolder, defaults to null.
 */
package com.bytedance.ep.rpc_idl.model.ep.apiuser

data class GetUserInterestsRequest(
        val commonPlaceHolder: String? = null)
