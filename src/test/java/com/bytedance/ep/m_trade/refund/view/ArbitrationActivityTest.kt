/*
 * Drives the refund appeal screen end to end against a local ApiServer. Setup seeds one order and
 * one after-sale record for it. The test opens the page by its route, checks that the route
 * resolves to ArbitrationActivity, and builds that activity from the recorded intent. It then
 * fills in the remark, ticks the agreement box and submits. Because the request runs off the main
 * thread, await advances the main looper until the screen finishes. Last, the arbitration object
 * the server stored on the after-sale row is inspected.
 */
package com.bytedance.ep.m_trade.refund.view

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.view.widget.CharCountLimitEditBox
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The refund appeal page as the refund detail page's complain button opens it. */
@RunWith(RobolectricTestRunner::class)
class ArbitrationActivityTest {
    private lateinit var server: ApiServer
    /**
     * A getter, so every use reads the application Robolectric currently provides.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // a refunding order whose after-sale the user appeals
        server.store().table("order", "order_no").insert(JsonObject().apply {
            // The order and the after-sale row share order_no 7001 and user 1, and the
            // after-sale's refund_amount equals the order's pay_amount of 1990.
            addProperty("order_no", 7001L); addProperty("user_id", 1L); addProperty("status", 4L)
            addProperty("pay_amount", 1990L); addProperty("goods_id", 0L)
        })
        server.store().table("after_sale", "after_sale_id").insert(JsonObject().apply {
            addProperty("after_sale_id", 8001L); addProperty("order_no", 7001L); addProperty("user_id", 1L)
            addProperty("after_sale_status", 3L); addProperty("refund_amount", 1990L)
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun anAppealWrittenOnTheRoutedPageReachesTheAfterSale() {
        // Both ids are passed to the route as strings; open() returning true means the route
        // resolved to a page.
        assertTrue(SmartRouter.buildRoute(app, "//refund_appeal_page")
            .withParam("order_no", "7001").withParam("after_sale_id", "8001").open())
        // Routing only records the start request on the shadow application; the intent is taken
        // from there and launched by hand below.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ArbitrationActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ArbitrationActivity::class.java, intent).setup().get()

        screen.findViewById<CharCountLimitEditBox>(TradeResources.Ids.edit_box_remark)!!.setText("The lessons were never given")
        screen.findViewById<CheckBox>(TradeResources.Ids.cb_agree_arbitrate)!!.isChecked = true
        screen.findViewById<Button>(TradeResources.Ids.btn_submit)!!.performClick()
        await { screen.isFinishing }

        // single() also asserts that the submission updated the existing after-sale row and added
        // no second one.
        val arbitration = server.store().table("after_sale", "after_sale_id").all().single().getAsJsonObject("arbitration")
        assertEquals("The lessons were never given", Store.str(arbitration, "describe"))
        // No images were attached, so an empty JSON array is stored as text.
        assertEquals("[]", Store.str(arbitration, "images"))
        assertTrue(arbitration.get("is_upload_evidence").asBoolean)
    }

    /**
     * Polls for up to 60 seconds of wall time. Each round advances the main looper's clock by 100
     * ms so posted and delayed tasks run, then sleeps 10 ms so network threads can post their
     * results. The final assertTrue fails the test if the deadline passed first.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
