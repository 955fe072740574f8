/*
 * Checks the special issue goods list against a local API server. Setup seeds three goods and
 * issue 5, which lists two of them. Each test opens the list through the router and builds the
 * started activity with Robolectric. It then polls until the fragment's recycler shows the
 * expected rows. The first test also taps a row and checks that the goods detail page starts with
 * that goods' id. The second checks that an issue whose header image has an empty url list still
 * shows its goods.
 */
package com.bytedance.ep.m_video_lesson.recommend.specialIssue

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.bytedance.ep.m_video_lesson.R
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

/** The special issue's goods list, opened by its route: the issue's goods in its order, a tap opening the goods page. */
@RunWith(RobolectricTestRunner::class)
class SpecialIssueGoodsListTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // The native goods page\'s switch: while off, the router\'s lesson detail interceptor opens the Flutter page.
        Keva.getRepo("keva_xuelang_default_repo").storeBoolean("native_goods_detail_enable", true)
        // Port 0 lets the server pick a free port. Its url() is then passed to the network layer
        // through the system property, which the page's requests read.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val goods = server.store().table("goods", "goods_id")
        goods.insert(goods(11, "Fractions"))
        goods.insert(goods(12, "Decimals"))
        goods.insert(goods(13, "Chess"))
        server.store().table("special_issue", "special_issue_id").insert(JsonObject().apply {
            addProperty("special_issue_id", 5)
            // Ids 12 and 11 are stored out of id order, so the later Decimals-before-Fractions
            // check shows the list follows goods_ids rather than goods ids. Goods 13 is not part
            // of issue 5.
            add("goods_ids", JsonArray().apply { add(12); add(11) })
        })
    }

    @After
    fun stopServer() {
        // Erasing the switch, clearing the property and closing the server undo each setup step,
        // so the next test starts from the same state.
        Keva.getRepo("keva_xuelang_default_repo").erase("native_goods_detail_enable")
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theIssueListsItsGoodsInOrderAndATapOpensTheGoodsPage() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/goods_list")
            .withParam("special_issue_id", 5).withParam("tab_title", "Numbers").open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(SpecialIssueGoodsListActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SpecialIssueGoodsListActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as SpecialIssueGoodsListFragment
        // The rows load asynchronously, so the test polls until both children exist before it
        // reads their titles.
        await { fragment.recyclerView.childCount == 2 }
        assertEquals("Numbers", activity.findViewById<TextView>(R.id.tv_tab_title).text.toString())
        val titles = (0 until 2).map { fragment.recyclerView.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
        assertEquals(listOf("Decimals", "Fractions"), titles)

        // Child 1 is Fractions, which is goods 11, so the detail page must carry cell_id "11".
        fragment.recyclerView.getChildAt(1).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals("com.bytedance.ep.m_trade.detail.page.GoodsDetailActivity", detail.component!!.className)
        assertEquals("11", detail.getStringExtra("cell_id"))
    }

    @Test
    fun anIssueWhoseHeaderImageHasNoUrlsStillListsItsGoods() {
        server.store().table("special_issue", "special_issue_id").insert(JsonObject().apply {
            addProperty("special_issue_id", 6)
            add("goods_ids", JsonArray().apply { add(13) })
            // The header image object is present but its url list is empty; goods 13 must still be
            // listed.
            add("header_image", JsonObject().apply { add("url_list", JsonArray()) })
        })
        assertTrue(SmartRouter.buildRoute(app, "//detail/goods_list")
            .withParam("special_issue_id", 6).withParam("tab_title", "Games").open())
        val activity = Robolectric.buildActivity(SpecialIssueGoodsListActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as SpecialIssueGoodsListFragment
        await { fragment.recyclerView.childCount == 1 }
        assertEquals("Chess", fragment.recyclerView.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
    }

    private fun goods(id: Long, title: String) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        addProperty("title", title)
    }

    /**
     * Each round idles the main looper, then sleeps 10 ms so background work can post its results.
     * It stops once done() holds or 60 s of wall clock pass, and the final assertTrue fails the
     * test if done() never held.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
