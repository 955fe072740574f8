/*
 * Records the callback's two outcomes in a list, builds a plain Activity, then calls the verifier.
 * It expects exactly one "not passed" entry straight after the call, with no looper run in
 * between.
 */
package com.bytedance.ep.m_account.service

import android.app.Activity
import com.ss.android.account.a.b_2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptchaVerifierTest {

    @Test
    fun withoutTheVerificationServiceACaptchaIsNotPassed() {
        val outcomes = mutableListOf<String>()
        val callback = object : b_2.a_2 {
            override fun a() {
                outcomes.add("passed")
            }

            override fun b() {
                outcomes.add("not passed")
            }
        }
        val verifier = CaptchaVerifier()

        // Built before the call, so an activity exists while the verifier runs.
        Robolectric.buildActivity(Activity::class.java).setup()
        verifier.a(1, "https://localhost/passport/login/", callback)
        assertEquals(listOf("not passed"), outcomes)
    }
}
