/*
 * Holds a single TokenTrialResponse in memory for the process lifetime. Each set replaces the
 * previous value, and setting null clears it.
 */
package com.bytedance.ep.basebusiness.classroom.util

import com.bytedance.ep.rpc_idl.model.ep.roomapi.TokenTrialResponse

object TokenTrialCache {

    private var tokenTrialResponse: TokenTrialResponse? = null

    fun getTokenTrialResponse(): TokenTrialResponse? {
        return tokenTrialResponse
    }

    fun setTokenTrialResponse(response: TokenTrialResponse?) {
        this.tokenTrialResponse = response
    }
}
