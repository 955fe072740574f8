/*
 * Drives the goods detail page end to end under Robolectric against a local ApiServer. Setup turns
 * on the native page switch, seeds one course and one goods row, and points the network layer at
 * the server through a system property. The goods row has two square-cover pictures and a default
 * sku that links to that course. The test opens the page by its route and builds the activity from
 * the intent the router started. It then polls the main looper until the banner's adapter has
 * items, checks the indicator and the first cell's image, and fake-drags to the second page.
 * Teardown erases the switch, clears the property and closes the server.
 */
package com.bytedance.ep.m_trade.detail.banner

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.binding.MediaPagerBinding
import com.bytedance.ep.m_trade.databinding.VhBannerImageBinding
import com.bytedance.ep.m_trade.detail.page.GoodsDetailActivity
import com.bytedance.ep.m_trade.detail.page.GoodsDetailFragment
import com.bytedance.keva.Keva
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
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

/** The goods page's banner, opened by the page's route: the goods' pictures from the server, paged by a swipe. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailBannerTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * Builds one picture entry in the shape the banner reads: a uri plus a one-element url_list,
     * both holding the same URL, so a cell's imageUri can be compared with that URL directly.
     */
    private fun picture(url: String) = JsonObject().apply {
        addProperty("uri", url)
        add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", url) }) })
    }

    @Before
    fun startServer() {
        // The native goods page\'s switch: while off, the router\'s lesson detail interceptor opens the Flutter page.
        Keva.getRepo("keva_xuelang_default_repo").storeBoolean("native_goods_detail_enable", true)
        // Port 0 lets the server pick a free port, so server.url() is the only source of the base
        // address and every URL seeded below is built from it.
        server = ApiServer.start(0)
        // Must be set before the page sends its first request, or its calls would not reach this
        // server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // Course id 9 matches both the route's cell_type and the sku's course_info, so the sku
        // points at a stored course.
        server.store().table("course", "course_id").insert(JsonObject().apply { addProperty("course_id", 9) })
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 5)
            addProperty("title", "Fractions")
            // 51 equals the only sku in sku_list and the route's sku_id parameter.
            addProperty("default_sku_id", 51)
            add("square_cover", JsonArray().apply {
                add(picture(server.url() + "/img/first.png"))
                add(picture(server.url() + "/img/second.png"))
            })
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
        // Erased so the switch does not carry over into other test classes run in the same
        // process.
        Keva.getRepo("keva_xuelang_default_repo").erase("native_goods_detail_enable")
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theBannerShowsTheGoodsPicturesAndASwipeMovesTheIndicator() {
        // open() must return true for the route to have matched; the router starts the activity on
        // the application, so the next line takes that intent from the shadow instead of a live
        // launch.
        assertTrue(SmartRouter.buildRoute(app, "//detail/lesson_detail")
            .withParam("cell_id", "5").withParam("cell_type", "9").withParam("sku_id", "51").open())
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("GoodsDetailFragment") as GoodsDetailFragment
        // The banner is the first child of the pager layout's frame; binding it gives access to
        // its pager and indicator.
        val banner = MediaPagerBinding.bind(page.binding.pagerLayout.frameLayout.getChildAt(0))

        // The goods load arrives asynchronously: each round runs pending main-looper tasks, then
        // sleeps 10 ms so network replies can post. After 60 s it gives up and lets the assertion
        // below report the failure.
        val deadline = System.currentTimeMillis() + 60_000
        while (banner.pager.adapter!!.itemCount == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(2, banner.pager.adapter!!.itemCount)
        val indicatorText = banner.indicator.findViewById<TextView>(R.id.onlyImageTv)
        // The indicator counts from 1, so the first of two pages reads 1/2.
        assertEquals("1/2", indicatorText.text.toString())
        val list = banner.pager.getChildAt(0) as RecyclerView
        val first = VhBannerImageBinding.bind(list.findViewHolderForAdapterPosition(0)!!.itemView)
        assertEquals(server.url() + "/img/first.png", first.rightImageView.imageUri.toString())

        banner.pager.beginFakeDrag()
        // A negative offset drags toward the next page; 80% of the width is past the halfway
        // point, so the pager settles on item 1.
        banner.pager.fakeDragBy(-banner.pager.width * 0.8f)
        banner.pager.endFakeDrag()
        // Idling runs the settle and the page-change callback before the indicator text is read
        // again.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, banner.pager.currentItem)
        assertEquals("2/2", indicatorText.text.toString())
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // !! fails here if the second page was never laid out.
        val second = VhBannerImageBinding.bind(list.findViewHolderForAdapterPosition(1)!!.itemView)
        assertEquals(server.url() + "/img/second.png", second.rightImageView.imageUri.toString())
    }
}
