/*
 * Builds a GoodsCardItem from Goods parsed with Gson, inflates the layout given by its view type,
 * and binds it through the holder the item creates, the way a list adapter would. The first test
 * checks the course title, the teacher line, and the activity that a tap opens while the native
 * goods page switch is on. The second test binds two items in turn to one holder, as happens when
 * a row is recycled, and checks that the second item keeps nothing of the first one's teacher.
 */
package com.bytedance.ep.m_home.discovery.category_block.feed.viewholder

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.common.model.ItemGoodsFeedCell
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import com.bytedance.ep.rpc_idl.model.ep.modelitem.Item
import com.bytedance.keva.Keva
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GoodsCardViewHolderTest {

    @Test
    fun aFeedGoodsCardShowsTheCourseAndItsTeacherAndATapOpensTheLessonDetail() {
        // The teacher's name comes from main_teacher inside the first sku's course_info, not from
        // a top-level field.
        val goods = Gson().fromJson(
            """{"goods_id": 7, "goods_id_str": "7", "title": "Calculus", "price": 1990,
               "sku_list": [{"course_info": {"main_teacher": {"uid": 5, "name": "Ada"}}}]}""",
            Goods::class.java
        )
        val item = GoodsCardItem(ItemGoodsFeedCell(Item(goods = goods), "hot_course", 0), true)

        // The card is laid out from the item's view type and held by the holder the item makes.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        // getViewType is used as the layout resource id, so inflating it yields the card. The
        // parent supplies layout params without attaching the card.
        val card = LayoutInflater.from(activity).inflate(item.getViewType(), parent, false)
        parent.addView(card)
        // The holder comes from the item itself, and the cast fails if the item makes some other
        // holder type.
        val holder = item.createHolder(card) as GoodsCardViewHolder
        // Dependencies are bound from an empty container before the first bind.
        holder.bindDependency(DependencyContainer())
        holder.bind(item)

        assertEquals("Calculus", card.findViewById<TextView>(R.id.title).text.toString())
        val teacher = card.findViewById<TextView>(R.id.tv_user_name)
        assertEquals("Ada", teacher.text.toString())
        assertEquals(View.VISIBLE, teacher.visibility)

        // The native goods page's switch: while off, the router's lesson detail interceptor opens the Flutter page.
        val switches = Keva.getRepo("keva_xuelang_default_repo")
        // The switch is set only around the click and erased in finally, so the repo does not keep
        // it after this test, even if the click throws.
        switches.storeBoolean("native_goods_detail_enable", true)
        try {
            card.performClick()
        } finally {
            switches.erase("native_goods_detail_enable")
        }
        val opened = shadowOf(activity).nextStartedActivity
        // With the switch on, the tap opens the native goods detail activity and passes the goods
        // id string as cell_id.
        assertEquals("com.bytedance.ep.m_trade.detail.page.GoodsDetailActivity", opened.component!!.className)
        assertEquals("7", opened.getStringExtra("cell_id"))
    }

    @Test
    fun aRecycledCardBoundToACourseWithoutTeacherDropsTheFormerTeacher() {
        val gson = Gson()
        val withTeacher = gson.fromJson(
            """{"goods_id": 7, "goods_id_str": "7", "title": "Calculus", "price": 1990,
               "sku_list": [{"course_info": {"main_teacher": {"uid": 5, "name": "Ada"}}}]}""",
            Goods::class.java
        )
        // The sku entry is empty: it has no course_info, so this course has no teacher.
        val withoutTeacher = gson.fromJson(
            """{"goods_id": 8, "goods_id_str": "8", "title": "Algebra", "price": 990, "sku_list": [{}]}""",
            Goods::class.java
        )
        val first = GoodsCardItem(ItemGoodsFeedCell(Item(goods = withTeacher), "hot_course", 0), true)
        val second = GoodsCardItem(ItemGoodsFeedCell(Item(goods = withoutTeacher), "hot_course", 1), true)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val card = LayoutInflater.from(activity).inflate(first.getViewType(), parent, false)
        parent.addView(card)
        val holder = first.createHolder(card) as GoodsCardViewHolder
        holder.bindDependency(DependencyContainer())
        holder.bind(first)
        // The second bind reuses the same views, so a teacher line left visible from the first
        // bind would fail the GONE check below.
        holder.bind(second)

        assertEquals("Algebra", card.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, card.findViewById<TextView>(R.id.tv_user_name).visibility)
    }
}
