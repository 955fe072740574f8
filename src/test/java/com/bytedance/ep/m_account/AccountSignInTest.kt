/*
 * Signs in through the real account screen against a LocalServer rule whose store holds sms_code,
 * user and passport_session tables. The phone path clicks through the sheet, requests a code,
 * reads it back from the store and types it; the activity then finishes with a login_success
 * result. The tests also check the login-change listener, sign-out, the one-tap sign-in with the
 * device's last account, the default title and a wrong code. Every wait goes through await.
 */
package com.bytedance.ep.m_account

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.i_account.listener.LoginChangeListener
import com.bytedance.ep.m_account.view.AccountActivity
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.JsonObject
import epserver.Store
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AccountSignInTest {

    @get:Rule
    val server = LocalServer()

    private val account: IAccountService get() = ServiceManager.getService(IAccountService::class.java)!!

    /**
     * The service registry lives as long as the JVM: a test on a bare Application that ran before
     * may have left its own signed-out stand-in there, in front of the one the start registers.
     */
    @Before
    fun useTheStartsAccountService() {
        ServiceManager.registerInstance(IAccountService::class.java, AccountService.getInst())
    }

    /** Runs the main looper (its clock too) until [done] holds, for at most ten seconds. */
    private fun await(done: () -> Boolean) {
        // Each pass advances the main looper's clock by 100 ms, running work posted up to then. It
        // then sleeps 10 ms of real time so other threads can post back. The deadline is wall
        // time, not looper time.
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        // done is checked once more, so a condition that turns true on the last pass still passes,
        // and a real timeout fails with a message.
        assertTrue("timed out", done())
    }

    /** The sign-in screen as IAccountService.login opens it. */
    private fun openSignIn(): ActivityController<AccountActivity> {
        // The title extra sets the sheet's prompt; without it the default string appears, as
        // withoutATitleTheSheetShowsTheDefaultPrompt checks.
        val intent = Intent().putExtra("title", "登录示例学堂解锁更多精彩内容")
        return Robolectric.buildActivity(AccountActivity::class.java, intent).setup()
    }

    /**
     * Takes the last matching sms_code row in table order, so a second request for the same number
     * yields the newer code.
     */
    private fun lastCode(mobile: String): String =
        Store.str(server.store.table("sms_code", "code_id").where { Store.str(it, "mobile") == mobile }.last(), "code")

    private fun signInWithPhone(mobile: String) {
        val activity = openSignIn().get()
        // No account has signed in on this device: the sheet offers Douyin, which is not here,
        // and its other way, the carrier's one-click sign-in, falls back to the phone number.
        await { activity.findViewById<LinearLayout?>(R.id.ll_dy_one_login) != null }
        activity.findViewById<ImageView>(R.id.iv_carrier_login)!!.performClick()
        await { activity.findViewById<LinearLayout?>(R.id.login_btn) != null }

        activity.findViewById<CheckImageView>(R.id.privacy_protocol_check)!!.setChecked(true)
        val input = activity.findViewById<AppCompatEditText>(R.id.etInputNumber)!!
        input.setText(mobile)
        activity.findViewById<LinearLayout>(R.id.login_btn)!!.performClick()
        // The same edit text takes the code at the next step, so its emptying is taken as the sign
        // that the screen moved to code entry. A row in sms_code shows that the server issued a
        // code.
        await { server.store.table("sms_code", "code_id").all().isNotEmpty() && input.text.isNullOrEmpty() }

        // The code the server issued, typed in full, signs in at once.
        input.setText(lastCode(mobile))
        await { activity.isFinishing }
        // The extra defaults to false, so an activity that finishes without setting the flag fails
        // here.
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("login_success", false))
    }

    @Test
    fun aPhoneNumberSignsInWithTheIssuedCodeAndSignsOut() {
        val changes = mutableListOf<Boolean>()
        // Added before sign-in, so it records every change; the list must end as exactly one true,
        // then one false.
        account.addLoginChangeListener(LoginChangeListener { changes.add(it) })
        assertFalse(account.areLogin())

        signInWithPhone("13800138000")

        assertTrue(account.areLogin())
        assertEquals("13800138000", account.getCurUser()!!.phoneNum)
        // The store gives the first user id 1; theDeviceSignsInAgainWithItsLastAccount relies on
        // this when it edits user 1.
        assertEquals(1L, account.getCurUser()!!.userId)
        assertEquals(listOf(true), changes)

        account.logout()
        await { !account.areLogin() }
        assertEquals(listOf(true, false), changes)
        // Sign-out must also remove the server's session row.
        assertTrue(server.store.table("passport_session", "session_id").all().isEmpty())
    }

    @Test
    fun theDeviceSignsInAgainWithItsLastAccount() {
        signInWithPhone("13900139000")
        // The server's user row is changed after sign-in. The name checked at the end can then
        // only come from the server during the device sign-in, not from what the device already
        // held.
        server.store.table("user", "user_id").get(1)!!.addProperty("name", "小林")
        account.logout()
        await { !account.areLogin() }

        // The device knows its last account: the sheet offers it at once.
        val activity = openSignIn().get()
        await { activity.findViewById<LinearLayout?>(R.id.ll_device_login) != null }
        activity.findViewById<CheckImageView>(R.id.privacy_protocol_check)!!.setChecked(true)
        activity.findViewById<LinearLayout>(R.id.ll_device_login)!!.performClick()
        await { activity.isFinishing }

        assertTrue(account.areLogin())
        assertEquals("小林", account.getCurUser()!!.userName)
        assertEquals("13900139000", account.getCurUser()!!.phoneNum)
    }

    @Test
    fun withoutATitleTheSheetShowsTheDefaultPrompt() {
        val activity = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup().get()
        assertEquals(activity.getString(R.string.login_in_to_view_more),
            activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }

    @Test
    fun aWrongCodeDoesNotSignIn() {
        // Seeds a known code directly so no screen is needed; the request below sends a different
        // six-digit code for the same number.
        server.store.table("sms_code", "code_id").insert(JsonObject().apply {
            addProperty("mobile", "13600136000")
            addProperty("code", "123456")
            addProperty("used", false)
        })
        var failed = false
        // The success callback is empty, so only onError can end the wait below.
        AccountService.accountApi.request("13600136000", "654321", null,
            object : com.bytedance.sdk.account.onelogin.base.AccountTaskBase() {
                override fun onSuccess(response: com.bytedance.sdk.account.api.model.ApiDataResponse<com.bytedance.sdk.account.onelogin.model.DeviceResult>?) {}

                override fun onError(response: com.bytedance.sdk.account.api.model.ApiDataResponse<com.bytedance.sdk.account.onelogin.model.DeviceResult>?, code: Int) {
                    failed = true
                }
            })
        await { failed }
        assertFalse(account.areLogin())
    }
}
