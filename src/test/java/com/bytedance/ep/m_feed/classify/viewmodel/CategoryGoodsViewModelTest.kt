/*
 * Loads one sub-category's goods through CategoryGoodsViewModel from a local ApiServer. It checks,
 * in order, the items the model exposes, the page it stores in the ScreenConditionViewModel cache,
 * and how those items render as cards. The model is given the parent category, the sub-category
 * and the screen model. loadDetail finishes asynchronously, so await idles the main looper until
 * the state reaches Success. The rendering half feeds the same items into an ItemList, so it shows
 * exactly what the model produced.
 */
package com.bytedance.ep.m_feed.classify.viewmodel

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_feed.R
import com.bytedance.ep.m_feed.classify.viewholder.ClassifyCellItem
import com.bytedance.ep.rpc_idl.model.ep.apicategory.Category
import com.bytedance.ep.rpc_idl.model.ep.apisearch.GoodsSortRule
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryGoodsViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aCategorysGoodsLoadFromTheServerAreCachedAndShownAsCards() {
        val goods = server.store().table("goods", "goods_id")
        // Goods 1 and 2 belong to category 5, the sub-category being loaded; goods 3 belongs to
        // category 6 and must not appear.
        goods.insert(goods(1, 5, "Piano 101", 2000, 15000, 2655))
        goods.insert(goods(2, 5, "Guitar", 1990, 30, 10))
        goods.insert(goods(3, 6, "Not this category", 100, 1, 0))

        val screen = ScreenConditionViewModel()
        val model = CategoryGoodsViewModel(Category(1, "Music"), Category(5, "Instruments"), screen)
        model.loadDetail("switch_category")
        // If Success never arrives, the 30 s deadline ends the wait and the assertions below fail
        // instead.
        await { model.state.value == PageListState.Success }

        val items = model.items.map { it as ClassifyCellItem }
        assertEquals(listOf("Piano 101", "Guitar"), items.map { it.cell.goods?.title })
        assertEquals(5L, items[0].subCategory?.categoryId)
        // After this single response, the model reports that no further page will be loaded.
        assertFalse(model.loadMoreEnabled)
        // The page is kept per category with the sort rule it was loaded with.
        val cached = screen.cache.getPageList(5)!!
        assertEquals(2, cached.items?.size)
        assertEquals(GoodsSortRule.Overall.value, cached.sortRule)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList().apply { setNewData(items) }
        }
        activity.setContentView(list)
        // Measuring and laying out by hand makes the RecyclerView create its rows; a 3000 px
        // height leaves room for both cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        fun text(row: Int, id: Int) = list.getChildAt(row).findViewById<TextView>(id).text.toString()
        assertEquals("Piano 101", text(0, R.id.modules_feed_goods_title))
        // The stored prices 2000 and 1990 are expected as 20元 and 19.90元: the value divided by
        // 100, with no decimals for a whole amount.
        assertEquals("20元", text(0, R.id.modules_feed_goods_price))
        // The expected learner counts equal total minus available stock: 15000 − 2655 = 12345,
        // shown as 1.2万, and 30 − 10 = 20, shown as is.
        assertEquals("1.2万人在学", text(0, R.id.modules_feed_goods_study_num))
        assertEquals("19.90元", text(1, R.id.modules_feed_goods_price))
        assertEquals("20人在学", text(1, R.id.modules_feed_goods_study_num))
    }

    private fun goods(id: Long, category: Long, title: String, price: Long, total: Long, available: Long) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        addProperty("category_id", category)
        addProperty("title", title)
        add("sku_list", JsonArray().apply { add(JsonObject().apply { addProperty("price", price) }) })
        add("stock_info", JsonObject().apply {
            addProperty("total_stock", total)
            addProperty("available_stock", available)
        })
    }

    /**
     * Idles the main looper in 10 ms real-time steps until done holds or 30 s have passed.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
