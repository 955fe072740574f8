/*
 * Opens the goods page through SmartRouter's "//detail/lesson_detail" route, with Retrofit pointed
 * at a per-test ApiServer, and checks the title, cellId, tab count and what the purchase bar does.
 * Setup turns on the native page switch in Keva and seeds course 9 plus goods 5 with SKU 51; the
 * purchase tests add goods 6 and 7. Those tests first sign in by driving AccountActivity through
 * its SMS code flow against the same server. A free goods then leaves an order row in the store,
 * while a paid one starts TransparentFlutterActivity and leaves none. await advances the looper
 * clock in 100 ms steps for up to 60 seconds.
 */
package com.bytedance.ep.m_trade.detail.page

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.m_account.R as AccountR
import com.bytedance.ep.m_account.view.AccountActivity
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.keva.Keva
import com.bytedance.ep.ebase.flutter.base.TransparentFlutterActivity
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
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

/** The goods page, opened by its route: the goods from the server under its title, with its three tabs; a free goods taken, a paid one handed to the order dialog. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {
    private lateinit var server: ApiServer
    /**
     * A getter, so every use reads the current Robolectric application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The native goods page's switch: while off, the router's lesson detail interceptor opens the Flutter page.
        Keva.getRepo("keva_xuelang_default_repo").storeBoolean("native_goods_detail_enable", true)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Course 9 is stored so that every course_info below refers to an existing course.
        server.store().table("course", "course_id").insert(JsonObject().apply { addProperty("course_id", 9) })
        // Goods 5 has default SKU 51, which points to course 9; openGoods("5", "51") opens it.
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 5)
            addProperty("title", "Fractions")
            addProperty("default_sku_id", 51)
            add("sku_list", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("sku_id", 51)
                    add("course_info", JsonObject().apply { addProperty("course_id", 9) })
                })
            })
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        // Erasing the switch keeps it from carrying into later tests.
        Keva.getRepo("keva_xuelang_default_repo").erase("native_goods_detail_enable")
        server.close()
    }

    @Test
    fun theRouteOpensTheGoodsWithItsTitleAndThreeTabs() {
        val page = openGoods("5", "51")
        assertEquals("Fractions", page.binding.titleLayout.titleView.text.toString())
        // The route's cell_id string "5" ends up as the Long 5.
        assertEquals(5L, page.cellId)
        assertEquals(3, page.binding.viewPager.adapter!!.itemCount)
    }

    @Test
    fun aFreeGoodsTakenFromThePurchaseBarGetsItsOrderOnTheServer() {
        // Goods 6 has a single SKU, 61, with price 0 and button_status 5.
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 6)
            addProperty("title", "Decimals")
            add("course_info", JsonObject().apply { addProperty("course_id", 9) })
            add("sku_list", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("sku_id", 61)
                    addProperty("price", 0)
                    add("course_info", JsonObject().apply { addProperty("course_id", 9) })
                    add("purchase_info", JsonObject().apply { addProperty("button_status", 5) }) // ReceiveFree
                })
            })
        })
        // Signing in comes before the page opens.
        signInWithPhone("13900139000")
        val page = openGoods("6", "61")
        val buy = page.binding.bottomView.findViewById<TextView>(R.id.trade_trade_lottie_title_view)
        // The bar shows the label expected for the ReceiveFree status.
        assertEquals("免费领取", buy.text.toString())

        buy.performClick()
        val orders = server.store().table("order", "order_no")
        // The order is written by a network call, so the store is polled, not read at once.
        await { orders.all().isNotEmpty() }
        val order = orders.all().single()
        // Store.lng reads each field as a Long. pay_amount is 0, matching the price of 0.
        assertEquals(listOf(6L, 61L, 9L, 0L), listOf("goods_id", "sku_id", "course_id", "pay_amount").map { Store.lng(order, it) })
    }

    @Test
    fun aPaidGoodsBoughtFromThePurchaseBarGoesToTheOrderDialog() {
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 7)
            addProperty("title", "Ratios")
            add("course_info", JsonObject().apply { addProperty("course_id", 9) })
            add("sku_list", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("sku_id", 71)
                    // Price 1990 with BuyImmediately: a paid SKU.
                    addProperty("price", 1990)
                    add("course_info", JsonObject().apply { addProperty("course_id", 9) })
                    add("purchase_info", JsonObject().apply { addProperty("button_status", 1) }) // BuyImmediately
                })
            })
        })
        signInWithPhone("13900139001")
        val page = openGoods("7", "71")
        page.binding.bottomView.findViewById<TextView>(R.id.trade_trade_lottie_title_view).performClick()
        // Idling lets the click's activity start run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The intent is read from the application's shadow.
        val dialog = shadowOf(app).nextStartedActivity
        assertEquals(TransparentFlutterActivity::class.java.name, dialog.component!!.className)
        assertEquals("/create_order_dialog", dialog.getStringExtra("route"))
        assertTrue(server.store().table("order", "order_no").all().isEmpty()) // the dialog, not the page, creates it
    }

    private fun openGoods(cellId: String, skuId: String): GoodsDetailFragment {
        assertTrue(SmartRouter.buildRoute(app, "//detail/lesson_detail")
            .withParam("cell_id", cellId).withParam("cell_type", "9").withParam("sku_id", skuId).open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // The activity adds the page under the tag "GoodsDetailFragment"; the cast fails if
        // another fragment is found.
        val page = activity.supportFragmentManager.findFragmentByTag("GoodsDetailFragment") as GoodsDetailFragment
        // A non-empty title shows that the goods response has been bound.
        await { !page.binding.titleLayout.titleView.text.isNullOrEmpty() }
        return page
    }

    /** Signs in on the account page with the code the server sends to [mobile]. */
    private fun signInWithPhone(mobile: String) {
        // The server adds a row to this table for each code it sends.
        val codes = server.store().table("sms_code", "code_id")
        val activity = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup().get()
        await { activity.findViewById<LinearLayout?>(AccountR.id.ll_dy_one_login) != null }
        // A tap on iv_carrier_login leads to the screen holding login_btn, which is awaited next.
        activity.findViewById<ImageView>(AccountR.id.iv_carrier_login)!!.performClick()
        await { activity.findViewById<LinearLayout?>(AccountR.id.login_btn) != null }
        // The privacy box is checked before login_btn is pressed.
        activity.findViewById<CheckImageView>(AccountR.id.privacy_protocol_check)!!.setChecked(true)
        val input = activity.findViewById<AppCompatEditText>(AccountR.id.etInputNumber)!!
        input.setText(mobile)
        activity.findViewById<LinearLayout>(AccountR.id.login_btn)!!.performClick()
        // The flow goes on once a code row exists and the same input has been emptied; the code is
        // then typed into that field.
        await { codes.all().isNotEmpty() && input.text.isNullOrEmpty() }
        // The code is taken from the newest row for this mobile number.
        input.setText(Store.str(codes.where { Store.str(it, "mobile") == mobile }.last(), "code"))
        // No button is pressed after the code is typed; sign-in counts as done when the activity
        // finishes.
        await { activity.isFinishing }
    }

    /**
     * Unlike a plain idle(), idleFor moves the looper clock forward 100 ms per round, so delayed
     * posts also run. The loop ends when done() holds or after 60 seconds, and the final assert
     * reports "timed out".
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }
}
