/*
 * Request with no real data; its one nullable field only holds a place.
 */
package com.bytedance.ep.rpc_idl.model.ep.logistics

data class GetAddresseeRequest (
        val commonPlaceHolder: String? = null // 占位

)
