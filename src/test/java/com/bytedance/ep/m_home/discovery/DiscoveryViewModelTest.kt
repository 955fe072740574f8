package com.bytedance.ep.m_home.discovery

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.TitleBlockItem
import com.bytedance.ep.m_home.discovery.common.viewholder.SelectionBlockItem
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

/** The discovery channel's list: the server's block cells of the channel become its rows, shown by their holders. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryViewModelTest {

    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theChannelsSelectionAndTitleBlocksBecomeItsRows() {
        val goods = server.store().table("goods", "goods_id")
        goods.insert(goods(11, "Fractions"))
        goods.insert(goods(12, "Decimals"))
        val blocks = server.store().table("recommend_block", "block_id")
        blocks.insert(block(1, 5, 7, "Picked for you", 12, 11))
        blocks.insert(block(2, 5, 1, "New courses"))
        blocks.insert(block(3, 6, 7, "Another channel", 11))

        val model = DiscoveryViewModel(5)
        model.refresh()
        await { model.state.value == PageListState.Success }

        val items = model.items
        assertEquals(2, items.size)
        val selection = (items[0] as SelectionBlockItem).getSelectionBlockFeedCell()
        assertEquals("Picked for you", selection.selectionBlock?.title)
        assertEquals(listOf(12L, 11L), selection.selectionBlock?.goodsList?.map { it.goodsId })
        // the block's lead goods is the cell's goods
        assertEquals(12L, selection.goods?.goodsId)
        assertTrue(items[1] is TitleBlockItem)
        assertTrue(model.blockLiveData.value == null)

        // The list shows them: the selection row's title and its lead goods, the other goods in its row of cards.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList().apply { setNewData(items) }
        }
        activity.setContentView(list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        val row = list.getChildAt(0)
        assertEquals("Picked for you", row.findViewById<TextView>(R.id.home_selection_block_subtitle).text.toString())
        assertEquals("Decimals", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        val cards = row.findViewById<RecyclerView>(R.id.home_selection_block_recycler_view)
        assertEquals(1, cards.adapter?.itemCount)
    }

    private fun goods(id: Long, title: String) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        add("course_info", JsonObject().apply { addProperty("title", title) })
    }

    private fun block(id: Long, channel: Long, type: Int, title: String, vararg goodsIds: Long) = JsonObject().apply {
        addProperty("block_id", id)
        addProperty("channel_id", channel)
        addProperty("block_type", type)
        addProperty("title", title)
        add("goods_ids", JsonArray().apply { goodsIds.forEach { add(it) } })
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
