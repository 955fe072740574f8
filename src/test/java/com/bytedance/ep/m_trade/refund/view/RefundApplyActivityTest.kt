/*
 * Drives the refund application and refund detail screens against a local ApiServer. Setup seeds
 * one order of 1990 fen and one refund reason. The first test opens the apply page by its route,
 * waits for the view model to load the reasons, picks one from the reason dialog, submits, and
 * then checks the stored refund, the order status and the detail page that was started. The second
 * test replaces the refund endpoint with a counter and taps submit twice to check that only one
 * request arrives. The third seeds two refunds and reads the title and stage texts each detail
 * page shows. waitFor polls the main looper between steps because results come back from other
 * threads.
 */
package com.bytedance.ep.m_trade.refund.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.refund.view.viewmodel.RefundApplyViewModel
import com.bytedance.ep.rpc_idl.model.ep.trade.order.RefundApplyReason
import com.bytedance.router.j
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class RefundApplyActivityTest {
    private lateinit var server: ApiServer

    @Before
    fun setUp() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // a paid order of 19.90 (the test's own call sets it paid)
        server.store().table("order", "order_no").insert(JsonObject().apply {
            addProperty("order_no", 7001L); addProperty("user_id", 1L); addProperty("status", 2L)
            addProperty("pay_amount", 1990L); addProperty("goods_id", 0L)
        })
        // Reasons are keyed by code; this single reason is what the dialog lists at index 0.
        server.store().table("refund_reason", "code").insert(JsonObject().apply {
            addProperty("code", 1L); addProperty("name", "Bought by mistake")
        })
    }

    @After
    fun tearDown() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    /**
     * Up to 600 rounds, each running every task already due on the main looper and then sleeping
     * 50 ms, which gives about 30 seconds in all; throws if the condition never holds.
     */
    private fun waitFor(what: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (what()) return
            Thread.sleep(50)
        }
        throw AssertionError("state not reached")
    }

    @Test
    fun aRefundAppliedForFromItsRouteOpensTheDetailPage() {
        val app = RuntimeEnvironment.getApplication()
        // The call queues a start intent on the shadow application, which is read back on the next
        // line.
        j.a(app, "//refund_apply_page").a("order_no", 7001L).a()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RefundApplyActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RefundApplyActivity::class.java, intent).setup().get()
        // the form shows the reasons the server sends
        val model = ViewModelProvider(screen).get(RefundApplyViewModel::class.java)
        waitFor { model.getRenderResult().value != null }
        assertEquals("Bought by mistake", model.getRenderResult().value!!.reasons!![0].name)
        // the reason is chosen from the reasons' sheet
        screen.findViewById<TextView>(TradeResources.Ids.tv_refund_reason).performClick()
        // A lambda rather than a value, because the dialog and its view do not exist until the
        // click has been processed, so each call looks them up again.
        val list = { (screen.supportFragmentManager.findFragmentByTag("refund_reason_dialog") as? RefundReasonDialog)
            ?.view?.findViewById<RecyclerView>(TradeResources.Ids.rv_reason_list) }
        waitFor { (list()?.childCount ?: 0) > 0 }
        list()!!.getChildAt(0).performClick()
        // Tapping a reason must also dismiss the dialog, which removes its tag from the fragment
        // manager.
        waitFor { screen.supportFragmentManager.findFragmentByTag("refund_reason_dialog") == null }
        assertEquals("Bought by mistake", screen.findViewById<TextView>(TradeResources.Ids.tv_refund_reason).text.toString())
        // Waits for the form to enable submit once a reason is set, rather than clicking a
        // disabled button.
        waitFor { screen.findViewById<Button>(TradeResources.Ids.btn_submit).isEnabled }
        screen.findViewById<Button>(TradeResources.Ids.btn_submit).performClick()
        waitFor { screen.isFinishing }
        // the server holds the refund, the order is refunding, and the detail page opens for it
        val refund = server.store().table("after_sale", "after_sale_id").all().single()
        // The refund amount equals the whole pay_amount of the order, 1990.
        assertEquals(1990L, Store.lng(refund, "refund_amount"))
        // The order seeded with status 2 has moved to status 4.
        assertEquals(4L, Store.lng(server.store().table("order", "order_no").all().single(), "status"))
        // The detail page is started from the apply activity, so its intent is read from the
        // activity's shadow, not the application's.
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(RefundDetailActivity::class.java.name, next.component!!.className)
        assertEquals(7001L, next.getLongExtra("order_no", 0))
    }

    @Test
    fun aDoubleTapOnSubmitSendsOneRefund() {
        val refunds = AtomicInteger()
        // Replaces the refund endpoint with a handler that counts its calls and answers with an
        // empty JSON object.
        server.post("/ep/trade/v2/order/refund") { refunds.incrementAndGet(); JsonObject() }
        val app = RuntimeEnvironment.getApplication()
        j.a(app, "//refund_apply_page").a("order_no", 7001L).a()
        val screen = Robolectric.buildActivity(RefundApplyActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val model = ViewModelProvider(screen).get(RefundApplyViewModel::class.java)
        waitFor { model.getRenderResult().value != null }
        screen.findViewById<TextView>(TradeResources.Ids.tv_refund_reason).performClick()
        val list = { (screen.supportFragmentManager.findFragmentByTag("refund_reason_dialog") as? RefundReasonDialog)
            ?.view?.findViewById<RecyclerView>(TradeResources.Ids.rv_reason_list) }
        waitFor { (list()?.childCount ?: 0) > 0 }
        list()!!.getChildAt(0).performClick()
        val submit = screen.findViewById<Button>(TradeResources.Ids.btn_submit)
        waitFor { submit.isEnabled }
        // the second tap comes before the main looper runs again
        submit.performClick()
        submit.performClick()
        waitFor { screen.isFinishing }
        // Gives a late second request time to reach the server, then runs what it posted, before
        // the count is checked.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, refunds.get())
    }

    /**
     * Collects the text of every TextView (Button included) under a view, depth first in child
     * order; any other leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDetailPageShowsEachRefundsStatusAndStages() {
        val app = RuntimeEnvironment.getApplication()
        // A second order of 990 fen, so the two detail pages are backed by different orders.
        server.store().table("order", "order_no").insert(JsonObject().apply {
            addProperty("order_no", 7002L); addProperty("user_id", 1L); addProperty("status", 2L); addProperty("pay_amount", 990L)
        })
        val refunds = server.store().table("after_sale", "after_sale_id")
        // a refund paid back, and one refused whose refusal the user appealed
        refunds.insert(JsonObject().apply { addProperty("order_no", 7001L); addProperty("after_sale_status", 5L) })
        refunds.insert(JsonObject().apply { addProperty("order_no", 7002L); addProperty("after_sale_status", 4L); add("arbitration", JsonObject()) })
        // Each triple is an order number, the single text expected in the title bar, and the stage
        // names expected in order in the progress view.
        for ((orderNo, status, stages) in listOf(Triple(7001L, "Refunded", listOf("Applied", "Under review", "Refunded")),
                Triple(7002L, "Appealed", listOf("Applied", "Under review", "Refused", "Appealed")))) {
            j.a(app, "//refund_detail_page").a("order_no", orderNo).a()
            val page = Robolectric.buildActivity(RefundDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val progress = page.findViewById<View>(TradeResources.Ids.after_sale_progress)
            // The progress view becomes visible only once the page has loaded, so the texts are
            // read after that.
            waitFor { progress.visibility == View.VISIBLE }
            assertEquals(listOf(status), texts(page.findViewById(TradeResources.Ids.title_bar)))
            assertEquals(stages, texts(progress))
        }
    }
}
