/*
 * Signs in through DeviceOneLoginApi against a local ApiServer and checks the refusals its
 * DeviceTaskBase callback reports: the no-account code from PassportHandler when the server
 * answers, and -1 when nothing listens at the address. signIn starts the call and waits, idling
 * the main looper, until the callback has set its outcome.
 */
package com.bytedance.sdk.account

import android.os.Looper
import com.bytedance.sdk.account.api.model.ApiUserResponse
import com.bytedance.sdk.account.onelogin.DeviceOneLoginApi
import com.bytedance.sdk.account.onelogin.base.DeviceTaskBase
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.service.PassportHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DeviceOneLoginTest {
    /**
     * Nullable because anUnreachableServerIsARefusalToo closes its own server and never sets this;
     * tearDown then skips the close.
     */
    private var server: ApiServer? = null

    @After
    fun tearDown() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server?.close()
    }

    /** Signs in with the device's ticket; the outcome the callback got (code, response). */
    private fun signIn(): Pair<Int, ApiUserResponse> {
        var outcome: Pair<Int, ApiUserResponse>? = null
        val callback = object : DeviceTaskBase() {
            override fun onApiSuccess(response: ApiUserResponse) {
                // Success is recorded as code 0, a failure as the code the callback got.
                outcome = 0 to response
            }

            override fun onFailWithCode(response: ApiUserResponse, code: Int) {
                outcome = code to response
            }
        }
        DeviceOneLoginApi.create(RuntimeEnvironment.getApplication(), "42", false, "ticket-1", 1, 1000L,
            "mobile", mapOf("aid" to "1"), callback).start()
        // calls that earlier tests left in flight to this host may hold the client's queue for a while
        val deadline = System.currentTimeMillis() + 60_000
        while (outcome == null && System.currentTimeMillis() < deadline) {
            // Idling runs whatever was posted to the main looper, so a callback posted there can
            // set outcome while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return outcome ?: throw AssertionError("no answer")
    }

    @Test
    fun signInGoesToThePassportStandInAndIsRefusedWithoutARealAccount() {
        server = ApiServer.start(0).also { System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, it.url()) }
        val (code, response) = signIn()
        assertEquals(PassportHandler.NO_ACCOUNT, code)
        assertFalse(response.success)
        assertEquals("no account has signed in on this device", response.errorMessage)
        assertNull(response.accountInfo)
    }

    @Test
    fun anUnreachableServerIsARefusalToo() {
        // Started and closed at once, so the URL names a port nothing listens on.
        val closed = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, closed.url())
        closed.close()
        val (code, response) = signIn()
        assertEquals(-1, code)
        assertFalse(response.success)
    }
}
