/*
 * Binds two goods rows through ItemList into a RecyclerView inside an activity and checks each
 * laid-out row's title and price views.
 */
package com.bytedance.ep.m_classroom.sale.goods

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.rpc_idl.model.ep.apistudentroom.RoomGoods
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The classroom cart's goods rows: each shows its title and its price in yuan (two decimals when
 * there are fen), a free item its "free" word.
 */
@RunWith(RobolectricTestRunner::class)
class GoodsViewHolderTest {

    @Test
    fun eachGoodsRowShowsItsTitleAndPrice() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = ItemList()
        // Prices are in fen: 1990 reads as 19.90元, and 0 shows the R.string.am text instead of a
        // number.
        list.setNewData(listOf(
            GoodsViewItem(RoomGoods(goodsId = "g-1", title = "Maths course", price = 1990L), emptyMap()),
            GoodsViewItem(RoomGoods(goodsId = "g-2", title = "Trial lesson", price = 0L), emptyMap())))
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = list
        activity.setContentView(recycler)
        // Measuring and laying out by hand makes the RecyclerView create and bind its rows now,
        // without waiting for a frame.
        recycler.measure(1080, 1920)
        recycler.layout(0, 0, 1080, 1920)

        // Children are taken in layout order, which matches the data order in this vertical list.
        val shown = (0 until recycler.childCount).map { recycler.getChildAt(it) }
        assertEquals(listOf("Maths course", "Trial lesson"), shown.map { it.findViewById<TextView>(R.id.gi).text.toString() })
        assertEquals(listOf("19.90元", app.getString(R.string.am)), shown.map { it.findViewById<TextView>(R.id.fN).text.toString() })
    }
}
