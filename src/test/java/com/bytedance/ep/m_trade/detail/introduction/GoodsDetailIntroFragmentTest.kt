/*
 * Hosts the intro tab as a child of a bare fragment in a plain activity and checks the layout of
 * the excellent paper grid. The server holds one goods row whose only sku holds a course with
 * three excellent papers. After both fragments are committed, the test asks the host's view model
 * to load goods 5 with sku 51. It polls the main looper until the grid exists with three laid-out
 * children. It then compares the cells' bounds: one large cell on the left spanning two rows, and
 * two small cells stacked in the column to its right.
 */
package com.bytedance.ep.m_trade.detail.introduction

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.detail.viewmodel.GoodsDetailViewModel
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
import org.robolectric.Shadows.shadowOf

/** The goods page's intro tab: the chosen sku's excellent papers in their spanned grid. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailIntroFragmentTest {
    private lateinit var server: ApiServer

    /** Stands where the goods detail page hosts its tabs: the tab is its child and shares its view model. */
    class TabHost : Fragment() {
        /**
         * The container gets a generated id so the child transaction below can place the tab in it
         * by id.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val papers = JsonArray()
        // Three papers, a1 to a3, with total_watch_time values of 600, 1200 and 1800.
        for (id in 1..3) {
            papers.add(JsonObject().apply {
                addProperty("item_answer_id", "a$id")
                addProperty("total_watch_time", 600L * id)
                add("user", JsonObject().apply { addProperty("name", "Student $id") })
            })
        }
        val course = JsonObject().apply {
            addProperty("course_id", 9)
            add("excellent_paper_info", papers)
        }
        val sku = JsonObject().apply {
            addProperty("sku_id", 51)
            add("course_info", course)
        }
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 5)
            addProperty("default_sku_id", 51)
            add("sku_list", JsonArray().apply { add(sku) })
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun threePapersShowAsOneLargeCellBesideTwoSmallOnes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = TabHost()
        // commitNow creates the host's view synchronously, so requireView() on the next line does
        // not throw.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        host.childFragmentManager.beginTransaction().add(host.requireView().id, GoodsDetailIntroFragment.newInstance()).commitNow()
        // as the page does once it opens: the goods cell, whose default sku the tabs show
        ViewModelProvider(host)[GoodsDetailViewModel::class.java].loadCellDetail(5, 9, 1, 51, "course_detail")

        var grid: RecyclerView? = null
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            grid = host.requireView().findViewById(R.id.trade_rv_excellent_paper)
            // Waits for three children and also a width above zero, since children can be attached
            // before layout gives them a size.
            if (grid != null && grid.childCount == 3 && grid.getChildAt(0).width > 0) break
            Thread.sleep(10)
        }
        val cells = (0 until grid!!.childCount).map { grid.getChildAt(it) }
        assertEquals(3, cells.size)
        // Destructured in child order, so the first child is taken as the large cell.
        val (large, first, second) = cells
        // a 2x2 block on the left, the two others one above the other in the third column
        assertTrue(large.width > first.width * 2 && large.height > first.height * 2)
        assertEquals(first.left, second.left)
        assertTrue(first.left > large.right)
        assertEquals(large.top, first.top)
        assertTrue(second.top > first.bottom)
        // The bottoms line up, so the two stacked small cells together span the large cell's
        // height.
        assertEquals(large.bottom, second.bottom)
    }
}
