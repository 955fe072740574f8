/*
 * Covers the change-phone routes against a LocalServer. Each test signs in by seeding an SMS code
 * and calling the account API directly. It then opens a route with SmartRouter and builds the
 * activity Robolectric recorded as started. verify submits a number and the unused code the server
 * stored for it. The old-number screen then starts the new-number screen, whose verification
 * rebinds the user's phone. Every built screen is kept in controllers and torn down after the
 * test.
 */
package com.bytedance.ep.m_account.view.change_phone

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import org.robolectric.RuntimeEnvironment
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.m_account.AccountService
import com.bytedance.ep.m_account.R
import com.bytedance.ep.m_account.widget.SendCountDownView
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.api.model.ApiDataResponse
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase
import com.bytedance.sdk.account.onelogin.model.DeviceResult
import com.google.gson.JsonObject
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
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChangePhoneTest {

    @get:Rule
    val server = LocalServer()

    private val account: IAccountService get() = ServiceManager.getService(IAccountService::class.java)!!
    /**
     * Every controller built by started, so closeScreens can tear down screens a test left open.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun useTheStartsAccountService() {
        ServiceManager.registerInstance(IAccountService::class.java, AccountService.getInst())
    }

    @After
    fun closeScreens() {
        // Screens already destroyed are skipped; the rest go through pause, stop and destroy in
        // lifecycle order.
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /**
     * Advances the main looper's clock 100 ms per pass and sleeps 10 ms of wall time between
     * passes. After 10 s it fails with "timed out".
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private fun codes() = server.store.table("sms_code", "code_id")

    /**
     * Only rows not marked used count, and the newest such row wins, so a code marked used is
     * never typed again. Returns null until the server has stored one.
     */
    private fun unusedCode(mobile: String): String? = codes()
        .where { Store.str(it, "mobile") == mobile && !it.get("used").asBoolean }.lastOrNull()?.let { Store.str(it, "code") }

    private fun signIn(mobile: String) {
        // Seeds a fixed code for the number, so sign-in needs no screen and no code request.
        codes().insert(JsonObject().apply {
            addProperty("mobile", mobile)
            addProperty("code", "246810")
            addProperty("used", false)
        })
        AccountService.accountApi.request(mobile, "246810", null, object : AccountTaskBase() {
            override fun onSuccess(response: ApiDataResponse<DeviceResult>?) {}

            override fun onError(response: ApiDataResponse<DeviceResult>?, code: Int) {}
        })
        // Both callbacks are empty, so success is seen only through the account service's state.
        await { account.areLogin() }
    }

    /** The screen that the last route opened, started as the program starts it. */
    private fun <T : Activity> started(type: Class<T>): ActivityController<T> {
        // nextStartedActivity removes the intent it returns, so each call consumes one started
        // screen; the test fails if nothing was started.
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().also { controllers.add(it) }
    }

    /** Types the number, asks for its code, types the code the server sent and submits. */
    private fun verify(activity: Activity, mobile: String) {
        activity.findViewById<AppCompatEditText>(R.id.phone_et).setText(mobile)
        activity.findViewById<SendCountDownView>(R.id.send_code_scdv).performClick()
        // Waits until the server holds an unused code for this number, then reads that row again
        // for the text to type.
        await { unusedCode(mobile) != null }
        activity.findViewById<AppCompatEditText>(R.id.code_et).setText(unusedCode(mobile))
        activity.findViewById<TextView>(R.id.submit_tv).performClick()
    }

    @Test
    fun theOldNumberIsVerifiedAndTheNewOneBound() {
        signIn("13800138000")
        val context = RuntimeEnvironment.getApplication()

        SmartRouter.buildRoute(context, "//change_phone/old").open()
        val old = started(OldPhoneActivity::class.java)
        verify(old.get(), "13800138000")

        // The old number's code earns the ticket the new-number page carries.
        await { shadowOf(context).peekNextStartedActivity() != null }
        val new = started(NewPhoneActivity::class.java)
        assertTrue(new.get().intent.getStringExtra("ticket_params")!!.isNotEmpty())
        // Paused and stopped as if covered by the new screen, so it can be restarted and resumed
        // below.
        old.pause().stop()
        verify(new.get(), "13700137000")
        await { new.get().isFinishing }

        assertEquals("13700137000", account.getCurUser()!!.phoneNum)
        // The server's user row changes too, not only the user the device holds.
        assertEquals("13700137000", Store.str(server.store.table("user", "user_id").get(1)!!, "mobile"))
        // Back on the old-number page, the flow ends.
        old.restart().resume()
        assertTrue(old.get().isFinishing)
    }

    @Test
    fun aWrongCodeForTheOldNumberMarksTheInput() {
        signIn("13800138000")
        val context = RuntimeEnvironment.getApplication()
        SmartRouter.buildRoute(context, "//change_phone/old").open()
        val old = started(OldPhoneActivity::class.java).get()
        old.findViewById<AppCompatEditText>(R.id.phone_et).setText("13800138000")
        val send = old.findViewById<SendCountDownView>(R.id.send_code_scdv)
        assertEquals("获取验证码", send.text.toString())
        send.performClick()
        await { unusedCode("13800138000") != null }
        // Once the code is sent, the button counts the seconds down.
        await { send.text.toString() == "58秒后重新发送" }
        // Picks a six-digit code that differs from the issued one, whatever the server chose.
        val wrong = if (unusedCode("13800138000") == "000000") "111111" else "000000"
        old.findViewById<AppCompatEditText>(R.id.code_et).setText(wrong)
        old.findViewById<TextView>(R.id.submit_tv).performClick()
        // Waits for the screen's error state to turn true once the rejection is handled.
        await { old.errorState.value == true }
        // peek does not consume, and null means the new-number screen was never started.
        assertEquals(null, shadowOf(context).peekNextStartedActivity())
    }

    @Test
    fun theDouyinCheckOpensByItsRouteAndStaysWithoutDouyin() {
        signIn("13800138000")
        val context = RuntimeEnvironment.getApplication()
        SmartRouter.buildRoute(context, "//change_phone_three_authorize").open()
        val verify = started(ThreeAuthorizedVerifyActivity::class.java).get()
        // Found by its tag, so the activity must have added this fragment during setup.
        val check = verify.supportFragmentManager.findFragmentByTag(ThreeAuthorizedCheckFragment.THREE_AUTHORIZED_CHECK_TAG)!!
        check.requireView().findViewById<android.view.View>(com.bytedance.ep.m_account.AccountResources.Id.CHECK_BUTTON).performClick()
        // Runs a second of posted work, so any reply to the check would be handled before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Douyin is not on this machine: no ticket comes, and the page stays on the check.
        assertEquals(null, verify.supportFragmentManager
            .findFragmentByTag(ThreeAuthorizedSuccessFragment.THREE_AUTHORIZED_SUCCESS_TAG))
        assertEquals(null, verify.ticketLiveData.value)
    }
}
