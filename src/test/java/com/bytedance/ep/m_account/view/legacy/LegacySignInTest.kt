/*
 * Drives the older sign-in path end to end under Robolectric against a LocalServer rule. With the
 * newLogin experiment off, the account service's login opens LegacyDyLoginActivity, which opens
 * the phone screen. There a number and the SMS code the server stored sign the user in.
 * Robolectric does not deliver activity results on its own, so the test passes each screen's
 * result to its opener. Before each test the start's account service is registered; after it the
 * flag is reset and any session is logged out, waiting until that lands.
 */
package com.bytedance.ep.m_account.view.legacy

import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bytedance.dataplatform.experiment.DataPlatformExperiments
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.model.LoginResult
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_trade.refund.view.AfterSaleHistoryActivity
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.news.common.service.manager.ServiceManager
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LegacySignInTest {

    @get:Rule
    val server = LocalServer()

    private val account: IAccountService get() = ServiceManager.getService(IAccountService::class.java)!!

    /** As in AccountSignInTest: the start's account service, not a stand-in an earlier test left. */
    @Before
    fun useTheStartsAccountService() {
        ServiceManager.registerInstance(IAccountService::class.java, AccountService.getInst())
    }

    @After
    fun experimentBackAndSignedOut() {
        DataPlatformExperiments.newLogin = null
        // Logout is awaited because it may not take effect at once, and the next test must start
        // signed out.
        if (account.areLogin()) {
            account.logout()
            await { !account.areLogin() }
        }
    }

    /**
     * Polls for up to ten seconds. Each round runs 100 ms of main-looper time so that posted and
     * delayed tasks fire, then sleeps 10 ms of real time so other threads can progress. The final
     * check fails with "timed out" if done is still false.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    @Test
    fun withTheNewSignInOffTheOlderScreenSignsInAPhoneNumberWithItsCode() {
        // Pins the experiment off, so login routes to the legacy screen asserted below rather than
        // the newer one.
        DataPlatformExperiments.newLogin = false
        val host = Robolectric.buildActivity(AfterSaleHistoryActivity::class.java).setup().get()
        var result: LoginResult? = null
        // result stays null until the host receives the legacy screen's result at the very end.
        account.login(host) { result = it }
        val opened = shadowOf(host).nextStartedActivityForResult
        assertEquals(LegacyDyLoginActivity::class.java.name, opened.intent.component!!.className)

        val legacy = Robolectric.buildActivity(LegacyDyLoginActivity::class.java, opened.intent).setup().get()
        legacy.findViewById<View>(R.id.legacy_mobile_login).performClick()
        val byPhone = shadowOf(legacy).nextStartedActivityForResult
        val phone = Robolectric.buildActivity(LegacyMobileLoginActivity::class.java, byPhone.intent).setup().get()
        phone.findViewById<EditText>(R.id.aet_bind_phone_input).setText("13700137000")
        phone.findViewById<View>(R.id.tv_bind_send_code).performClick()
        // The server's sms_code table, keyed by code_id, gains a row once the send-code click
        // reaches the server; the code typed below comes from its last row.
        val codes = server.store.table("sms_code", "code_id")
        await { codes.all().isNotEmpty() }
        phone.findViewById<EditText>(R.id.aet_bind_code_input).setText(Store.str(codes.all().last(), "code"))
        phone.findViewById<CheckImageView>(R.id.civ_login_agreement).setChecked(true)
        phone.findViewById<View>(R.id.tv_bind_submit).performClick()
        // The phone screen finishing marks the end of sign-in; only after that are the account
        // state and the stored phone number checked.
        await { phone.isFinishing }

        assertTrue(account.areLogin())
        assertEquals("13700137000", account.getCurUser()!!.phoneNum)
        // Results travel up by hand: phone screen to legacy screen, which then finishes, and
        // legacy screen to the host, which runs the login callback checked last.
        shadowOf(legacy).receiveResult(byPhone.intent, shadowOf(phone).resultCode, shadowOf(phone).resultIntent)
        assertTrue(legacy.isFinishing)
        shadowOf(host).receiveResult(opened.intent, shadowOf(legacy).resultCode, shadowOf(legacy).resultIntent)
        assertTrue(result!!.success)
    }
}
