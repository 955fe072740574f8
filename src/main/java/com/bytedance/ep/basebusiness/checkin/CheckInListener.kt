/*
 * Callback through which check-in outcomes arrive, with a scene code, a success flag and an
 * optional response.
 */
package com.bytedance.ep.basebusiness.checkin

import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse

interface CheckInListener {
    fun onCheckInResult(scene: Int, success: Boolean, checkInResponse: CheckInResponse?)
}
