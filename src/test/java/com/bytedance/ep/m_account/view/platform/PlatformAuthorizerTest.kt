/*
 * Exercises PlatformAuthorizer and its two Douyin subclasses under Robolectric with no signed-in
 * account, checking which listener hears each outcome. A non-empty auth code goes on to the
 * sign-in or bind call, which answers with a failed user API response. An empty code stops at an
 * authorisation error and never yields a user API response. For DouyinLoginPlatform, authorize
 * returns true yet ends the sign-in with an authorisation error at once. DouyinAuthCodePlatform,
 * refused the same way, calls neither its code listener nor the login listener.
 */
package com.bytedance.ep.m_account.view.platform

import android.app.Activity
import com.bytedance.sdk.account.impl.e
import com.bytedance.sdk.account.platform.a.c_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformAuthorizerTest {

    /**
     * JUnit builds a new instance of the class for each test method, so each test gets its own
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * A concrete subclass with fixed constructor arguments; the tests reach it only through
     * authorize, authorizeBind and submitAuthCode.
     */
    private class Platform : PlatformAuthorizer("918", "aweme_v2")

    @Test
    fun aPlatformsCodeGoesToTheSignInServiceWhichRefusesWithoutARealAccount() {
        val platform = Platform()
        var login: LoginResult? = null
        platform.authorize(activity, onLoginFinish = { login = it })
        // The result is read straight after submitAuthCode with no looper idling, so the listener
        // must be called synchronously.
        platform.submitAuthCode("code-1")
        assertNotNull(login!!.userApiResponse)
        assertFalse(login!!.isUserApiSuccess)
        assertEquals(e.MESSAGE_NO_SIGN_IN, login!!.errorTip)

        var bind: BindResult? = null
        // Passing PLATFORM_BIND sends the next code to onBindFinish on the same instance;
        // authorisation succeeds there while the user API call still fails.
        platform.authorize(activity, PlatformAuthorizer.PLATFORM_BIND, onBindFinish = { bind = it })
        platform.submitAuthCode("code-2")
        assertTrue(bind!!.isAuthorizeSucceeded)
        assertFalse(bind!!.isUserApiSuccess)
    }

    @Test
    fun douyinsAuthorisationErrorEndsTheSignInWithItsMessage() {
        var login: LoginResult? = null
        // authorize reports true even though the listener has already received an authorisation
        // error with no user API response.
        assertTrue(DouyinLoginPlatform().authorize(activity, 0, false, { login = it }, {}))
        assertNotNull(login!!.authorizeErrorResponse)
        assertEquals(null, login!!.userApiResponse)
        assertEquals(c_2.MESSAGE_NO_PLATFORM, login!!.errorTip)
    }

    @Test
    fun aRefusedDouyinAuthorisationHandsNoCodeToTheListenerAndEndsNoSignIn() {
        val platform = DouyinAuthCodePlatform()
        val codes = mutableListOf<String>()
        platform.setOnAuthCodeListener { codes.add(it) }
        var login: LoginResult? = null
        assertTrue(platform.authorize(activity, 0, false, { login = it }, {}))
        // Neither list nor listener changed: a refused authorisation produces no code and ends no
        // sign-in.
        assertEquals(emptyList<String>(), codes)
        assertEquals(null, login)
    }

    @Test
    fun anEmptyCodeIsAnAuthorisationErrorAndNeverReachesTheService() {
        val platform = Platform()
        var login: LoginResult? = null
        platform.authorize(activity, onLoginFinish = { login = it })
        platform.submitAuthCode("")
        assertNotNull(login!!.authorizeErrorResponse)
        assertEquals(null, login!!.userApiResponse)
        // With an empty code the error tip is the empty string rather than a service message.
        assertEquals("", login!!.errorTip)
    }

    @Test
    fun anEmptyCodeInTheBindFlowEndsTheBindWithAnAuthorisationError() {
        var bind: BindResult? = null
        val platform = Platform()
        platform.authorizeBind(activity, onBindFinish = { bind = it })
        platform.submitAuthCode("")
        // The message names the failure if onBindFinish was never called at all.
        assertNotNull("the bind listener heard nothing", bind)
        assertNotNull(bind!!.authorizeErrorResponse)
        assertEquals(null, bind!!.userApiResponse)
    }
}
