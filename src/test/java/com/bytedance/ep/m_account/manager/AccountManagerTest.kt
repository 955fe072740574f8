/*
 * Runs CheckInManager.checkIn against the LocalServer while no session exists. It checks that the
 * user in the cached check-in response does not make AccountManager report a signed-in user or a
 * name.
 */
package com.bytedance.ep.m_account.manager

import com.bytedance.ep.basebusiness.checkin.CheckInManager
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun withoutASessionTheCheckInsUserDoesNotSignIn() {
        assertFalse(AccountManager.getLoginUser().areLogin)

        var done = false
        CheckInManager.checkIn(CheckInRequest(1), object : com.bytedance.ep.basebusiness.checkin.CheckInListener {
            override fun onCheckInResult(code: Int, success: Boolean, checkInResponse: com.bytedance.ep.rpc_idl.model.ep.apiuser.CheckInResponse?) {
                done = true
            }
        })
        // The result comes back through the main looper, so the test waits instead of asserting
        // right after the call. done is set on any outcome, success or failure.
        awaitOnMainLooper { done }

        val user = CheckInManager.cachedResponse?.user
        assertNotNull(user)
        // The check-in's user reaches the cache, but the session (signed out) has the last word.
        val loginUser = AccountManager.getLoginUser()
        assertFalse(loginUser.areLogin)
        assertEquals("", loginUser.userName)
    }
}
