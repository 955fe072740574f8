/*
 * Runs the collection route against a real ApiServer per test. Its URL is set under
 * RetrofitUtils.SERVER_URL_PROPERTY before any request and cleared afterwards. Three goods are
 * stored, Fractions in category 103 and Watercolour and Chess in 102, and user 1 favourites only
 * goods 11 and 12. open() starts the route, builds the activity and waits until the all-goods
 * fragment shows two rows. The tests then check row order and tab count, cancelling a checked
 * favourite in edit mode, and the empty prompt.
 */
package com.bytedance.ep.m_mine.collectioncourse

import android.app.Application
import android.os.Looper
import android.widget.TextView
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.collectioncourse.fragment.CollectCourseFragment
import com.bytedance.ep.m_mine.collectioncourse.viewholder.CollectionGoodsItem
import com.bytedance.ep.uikit.pagerindicator.PagerTabIndicator
import com.bytedance.ep.uikit.pagerindicator.TabNavigator
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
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
import java.time.Duration

/** //collection: the user's favourite goods from the server, newest first, a tab per goods type; edit mode cancels the checked ones. */
@RunWith(RobolectricTestRunner::class)
class CollectionCourseActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and url() reports the address actually bound.
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val goods = server.store().table("goods", "goods_id")
        goods.insert(goods(11, "Fractions", 103))
        goods.insert(goods(12, "Watercolour", 102))
        goods.insert(goods(13, "Chess", 102))
        // Chess (13) is not favourited, so only two goods can appear on the page.
        val favorites = server.store().table("favorite", "favorite_id")
        listOf(11L, 12L).forEach { id ->
            favorites.insert(JsonObject().apply { addProperty("goods_id", id); addProperty("user_id", 1L) })
        }
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    /**
     * Every goods row gets status 3, a string copy of its id and an available stock of 100.
     */
    private fun goods(id: Long, title: String, category: Long) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        addProperty("title", title)
        addProperty("category_id", category)
        addProperty("status", 3)
        add("stock_info", JsonObject().apply { addProperty("available_stock", 100) })
    }

    private fun open(): Pair<CollectionCourseActivity, CollectCourseFragment> {
        assertTrue(SmartRouter.buildRoute(app, "//collection").open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(CollectionCourseActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(CollectionCourseActivity::class.java, intent).setup().get()
        // Filled inside the wait condition once the fragment exists, so it is always set by the
        // time open() returns.
        lateinit var all: CollectCourseFragment
        await {
            // The && chain short-circuits: the fragment is found and kept first, and only then are
            // its created view and its two rows checked.
            screen.supportFragmentManager.fragments.filterIsInstance<CollectCourseFragment>().firstOrNull()?.let { all = it } != null &&
                all.isAlreadyCreateView && all.recyclerView.childCount == 2
        }
        return screen to all
    }

    @Test
    fun theCollectionListsTheFavouriteGoodsWithATabPerType() {
        val (screen, all) = open()
        val titles = (0 until 2).map { all.recyclerView.getChildAt(it).findViewById<TextView>(R.id.tvGoodTitle).text.toString() }
        // Favourite 11 was inserted before 12, so newest first puts Watercolour (12) ahead of
        // Fractions (11).
        assertEquals(listOf("Watercolour", "Fractions"), titles)
        val navigator = screen.findViewById<PagerTabIndicator>(com.bytedance.ep.m_mine.ResourceIds.IdRes.pager_tab_indicator).navigator as TabNavigator
        // Three tabs, while the two favourite goods fall in two different categories, 103 and 102.
        assertEquals(3, navigator.adapter.count)
    }

    @Test
    fun aCheckedGoodsIsCancelledFromTheFavourites() {
        val (screen, all) = open()
        // Entering edit mode rebinds the rows, so the looper is idled before their select boxes
        // are clicked.
        screen.findViewById<TextView>(com.bytedance.ep.m_mine.ResourceIds.IdRes.tv_edit).performClick()
        idle()
        // The row is found by its title rather than its position, so it does not rely on the list
        // order.
        val row = (0 until 2).map { all.recyclerView.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvGoodTitle).text.toString() == "Fractions" }
        row.findViewById<android.view.View>(R.id.flItemSelect).performClick()
        assertEquals(1, all.selectNumber)
        // Cancelling sends a request to the server, so the test waits until the favourites table
        // is down to one row.
        screen.findViewById<TextView>(com.bytedance.ep.m_mine.ResourceIds.IdRes.tv_cancel_collect).performClick()
        await { server.store().table("favorite", "favorite_id").all().size == 1 }
        assertEquals(12L, server.store().table("favorite", "favorite_id").all().single().get("goods_id").asLong)
        // The adapter also drops goods 11, leaving only goods 12's item.
        assertEquals(listOf(12L), all.adapter.items.map { (it as CollectionGoodsItem).goods?.goodsId })
    }

    @Test
    fun withoutFavouritesThePageShowsTheDiscoverPrompt() {
        // Removing every favourite before the route opens makes the server return an empty list.
        server.store().table("favorite", "favorite_id").remove { true }
        assertTrue(SmartRouter.buildRoute(app, "//collection").open())
        val screen = Robolectric.buildActivity(CollectionCourseActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val nothing = screen.findViewById<android.view.View>(com.bytedance.ep.m_mine.ResourceIds.IdRes.cl_nothing_show)
        await { nothing.visibility == android.view.View.VISIBLE }
        // With nothing to show, the tab indicator is hidden along with the list.
        assertEquals(android.view.View.GONE, screen.findViewById<android.view.View>(com.bytedance.ep.m_mine.ResourceIds.IdRes.pager_tab_indicator).visibility)
    }

    /**
     * Advances 20 ms of main looper time, running only the tasks due by then.
     */
    private fun idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    /**
     * Allows up to 60 s and then asserts, so a condition that never holds fails the test.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
