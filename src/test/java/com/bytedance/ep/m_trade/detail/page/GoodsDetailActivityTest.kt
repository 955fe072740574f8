package com.bytedance.ep.m_trade.detail.page

import android.app.Application
import android.os.Looper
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

/** The goods page, opened by its route: the goods from the server under its title, with its three tabs. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The native goods page's switch: while off, the router's lesson detail interceptor opens the Flutter page.
        Keva.getRepo("keva_xuelang_default_repo").storeBoolean("native_goods_detail_enable", true)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("course", "course_id").insert(JsonObject().apply { addProperty("course_id", 9) })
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
        Keva.getRepo("keva_xuelang_default_repo").erase("native_goods_detail_enable")
        server.close()
    }

    @Test
    fun theRouteOpensTheGoodsWithItsTitleAndThreeTabs() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/lesson_detail")
            .withParam("cell_id", "5").withParam("cell_type", "9").withParam("sku_id", "51").open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentByTag("GoodsDetailFragment") as GoodsDetailFragment

        val deadline = System.currentTimeMillis() + 60_000
        while (page.binding.titleLayout.titleView.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("Fractions", page.binding.titleLayout.titleView.text.toString())
        assertEquals(5L, page.cellId)
        assertEquals(3, page.binding.viewPager.adapter!!.itemCount)
    }
}
