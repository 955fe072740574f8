/*
 * Exercises the goods sheet against a local server. Each test fills the server's goods and room
 * tables, opens the sheet inside a host fragment that supplies the log params, and waits on the
 * main looper for the list to fill. The second test first makes the load fail and checks the error
 * tip. It then puts a readable id back and taps to load again.
 */
package com.bytedance.ep.m_classroom.sale.goods

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_classroom.R
import com.bytedance.ep.m_classroom.scene.shell.CommonParamsProvider
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The room's goods sheet, opened from the classroom's sale bar: it lists what the room sells. */
@RunWith(RobolectricTestRunner::class)
class GoodsListFragmentJobTest {
    /**
     * A JUnit rule on a field of a fresh test instance, so each test gets its own server and
     * store, filled by that test alone.
     */
    @get:Rule
    val server = LocalServer()

    /** The classroom screen that opens the sheet and hands it the log params. */
    class ClassroomHost : Fragment(), CommonParamsProvider {
        override fun getCommonParams(): Map<String, Any> = mapOf("room_id" to "9")
    }

    private fun open(roomId: String): GoodsListFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = ClassroomHost()
        // commitNow attaches the host at once, so its child fragment manager is ready when the
        // sheet is shown in it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host, "classroom").commitNow()
        val sheet = GoodsListFragment.newInstance(roomId)
        // Showing through the host's child manager makes the host the sheet's parent fragment.
        sheet.show(host.childFragmentManager, "goods_list")
        return sheet
    }

    @Test
    fun theSheetListsTheGoodsTheRoomSells() {
        // Both goods carry price 990, and the room lists ids 31 and 32, so the sheet should hold
        // two rows.
        for ((id, title) in listOf(31L to "Algebra, term one", 32L to "Geometry")) {
            server.store.table("goods", "goods_id").insert(JsonObject().apply {
                addProperty("goods_id", id)
                addProperty("title", title)
                addProperty("price", 990)
            })
        }
        server.store.table("room", "room_id").insert(JsonObject().apply {
            addProperty("room_id", 9)
            add("goods_ids", JsonArray().apply { add(31); add(32) })
        })

        val sheet = open("9")
        val list = { sheet.requireView().findViewById<RecyclerView>(R.id.goods_list_recycler) }
        // The check for a view comes first because requireView throws while the sheet has none
        // yet.
        awaitOnMainLooper { sheet.view != null && list().adapter?.itemCount == 2 }

        assertEquals(2, list().adapter!!.itemCount)
        // The header counts the rows, and the loading view is gone once they are in.
        assertEquals("Goods (2)", sheet.requireView().findViewById<TextView>(R.id.goods_list_count).text.toString())
        assertEquals(View.GONE, sheet.requireView().findViewById<View>(R.id.goods_list_loading).visibility)
    }

    @Test
    fun aFailedLoadShowsTheErrorAndTappingItLoadsAgain() {
        server.store.table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 31)
            addProperty("title", "Algebra, term one")
        })
        // A goods id the server can't read makes the call fail.
        val room = server.store.table("room", "room_id").insert(JsonObject().apply {
            addProperty("room_id", 9)
            add("goods_ids", JsonArray().apply { add("not an id") })
        })

        val sheet = open("9")
        val tip = { sheet.requireView().findViewById<TextView>(R.id.tv_error_tips) }
        awaitOnMainLooper { sheet.view != null && tip().visibility == View.VISIBLE }
        assertEquals("Loading failed, tap to retry", tip().text.toString())

        // Gson's add replaces the unreadable goods_ids with the readable id 31, so the next load
        // can succeed.
        room.add("goods_ids", JsonArray().apply { add(31) })
        // The click goes to the loading view, which this test uses as the retry target.
        sheet.requireView().findViewById<View>(R.id.goods_list_loading).performClick()
        val list = { sheet.requireView().findViewById<RecyclerView>(R.id.goods_list_recycler) }
        awaitOnMainLooper { list().adapter?.itemCount == 1 }

        assertEquals(1, list().adapter!!.itemCount)
        assertEquals("Goods (1)", sheet.requireView().findViewById<TextView>(R.id.goods_list_count).text.toString())
    }
}
