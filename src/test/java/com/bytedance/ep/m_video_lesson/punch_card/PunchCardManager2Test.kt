/*
 * Fetches a punch card's detail through PunchCardManager2 from a local ApiServer and checks two
 * outputs: the listener receives the response, and a registered PunchCardBall gets its content and
 * target texts. For this test only, the account service is replaced by a proxy that answers
 * areLogin from the signedIn flag, and tearDown puts the earlier service back. The seeded card has
 * single_card_time 600 and punch_card_status 1. The ball is expected to say that the user has not
 * checked in yet and that the goal is 10 min a day.
 */
package com.bytedance.ep.m_video_lesson.punch_card

import android.os.Looper
import com.bytedance.ep.i_account.IAccountService
import com.bytedance.ep.rpc_idl.model.ep.apiincentive.GetPunchCardDetailResponse
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.ServiceHandler
import epserver.Store
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The signed-in user's punch card is fetched from the server and its progress shown on the floating ball. */
@RunWith(RobolectricTestRunner::class)
class PunchCardManager2Test {

    private lateinit var server: ApiServer
    private var signedIn = true
    /**
     * The service registered before this test, restored in tearDown; it stays null if there was
     * none.
     */
    private var accountBefore: IAccountService? = null

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // the start's account service stands aside for a signed-in user, for this test only
        accountBefore = ServiceManager.getService(IAccountService::class.java)
        // Every Boolean method answers false except areLogin, which returns signedIn; all other
        // methods return null.
        ServiceManager.registerInstance(IAccountService::class.java, Proxy.newProxyInstance(
            IAccountService::class.java.classLoader, arrayOf(IAccountService::class.java)
        ) { _, method, _ -> if (method.returnType == java.lang.Boolean.TYPE) method.name == "areLogin" && signedIn else null } as IAccountService)
    }

    @After
    fun tearDown() {
        // Cleared first, so anything still holding the proxy sees a signed-out user once the test
        // is over.
        signedIn = false
        accountBefore?.let { ServiceManager.registerInstance(IAccountService::class.java, it) }
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theRunningCardIsFetchedAndShownOnTheBall() {
        // insert returns the stored row, and the fetch below reads that row's punch_card_id back
        // from it.
        val card = server.store().table("punch_card", "punch_card_id").insert(JsonObject().apply {
            addProperty("user_id", ServiceHandler.USER_ID)
            addProperty("single_card_time", 600)
            addProperty("punch_card_status", 1)
        })
        val ball = Ball()
        var heard: GetPunchCardDetailResponse? = null
        val listener: (GetPunchCardDetailResponse?, Long) -> Unit = { response, _ -> heard = response }
        PunchCardController.registerBall(ball)
        PunchCardManager2.addListener(listener)

        PunchCardManager2.fetchDetail(Store.lng(card, "punch_card_id"))
        // Waits on the ball's target as well, since the listener hearing the response does not by
        // itself mean the ball's texts are set.
        await { heard != null && ball.target != null }
        PunchCardManager2.removeListener(listener)
        PunchCardController.unregisterBall(ball)

        assertEquals(600, PunchCardManager2.getPunchCardDetail2()?.singleCardTime)
        assertEquals("Not checked in yet", ball.content)
        // A single_card_time of 600 seconds is shown as a goal of 10 minutes a day.
        assertEquals("Goal: 10 min a day", ball.target)
    }

    /**
     * Records the two texts it is handed; the fields are volatile so that a write from another
     * thread is seen by the polling test thread.
     */
    private class Ball : PunchCardBall {
        @Volatile var content: String? = null
        @Volatile var target: String? = null
        override fun changeContent(content: String) { this.content = content }
        override fun changeTarget(target: String) { this.target = target }
        override fun changeBallProgress(progress: Float) {}
        override fun showEverydayFinishLottie() {}
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
