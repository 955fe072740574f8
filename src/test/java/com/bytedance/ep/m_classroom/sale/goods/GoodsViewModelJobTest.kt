/*
 * Loads the goods of room 9 through the view model against a local server. It then checks both the
 * load status and the single goods title.
 */
package com.bytedance.ep.m_classroom.sale.goods

import com.bytedance.ep.m_classroom.network.LoadStatus
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room's goods list: what the room sells comes from the server and the load ends in success. */
@RunWith(RobolectricTestRunner::class)
class GoodsViewModelJobTest {
    @get:Rule
    val server = LocalServer()

    @Test
    fun theGoodsTheRoomSellsAreLoaded() {
        server.store.table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 31)
            addProperty("title", "Algebra, term one")
            addProperty("price", 990)
        })
        // The room row ties goods id 31 to room 9, while loadGoods is given the room id as a
        // string.
        server.store.table("room", "room_id").insert(JsonObject().apply {
            addProperty("room_id", 9)
            add("goods_ids", JsonArray().apply { add(31) })
        })
        val model = GoodsViewModel()

        model.loadGoods("9")
        // The load ends on the main looper, so the test waits there for SUCCESS before reading the
        // goods.
        awaitOnMainLooper { model.statusLiveData.value == LoadStatus.SUCCESS }

        assertEquals(LoadStatus.SUCCESS, model.statusLiveData.value)
        assertEquals("Algebra, term one", model.goodsLiveData.value!!.goods!!.single().title)
    }
}
