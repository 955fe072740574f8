/*
 * Runs the selection screen end to end against a local ApiServer. Each test starts the server,
 * puts its URL into a system property, seeds store tables with goods rows and a recommend block,
 * and opens the screen through its route. It then waits on the fragment's view model state rather
 * than on views. Only after Success does it read the adapter's data and lay the list out by hand.
 * The property is cleared before the server closes, so no later test picks up this server's
 * address.
 */
package com.bytedance.ep.m_home.selection

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_home.HomeResource
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.selection.viewholder.SelectionGoodsCell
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

/**
 * //selection opened by its route lists the goods it was asked to stick first (the id list's empty and
 * unreadable pieces dropped), then the server's other recommended goods, and shows them as its rows
 * under the title block's labels.
 */
@RunWith(RobolectricTestRunner::class)
class SelectionActivityTest {
    private lateinit var server: ApiServer
    /**
     * A getter rather than a stored value, so each use reads the application Robolectric set up
     * for the current test.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // Evaluated only to fetch the application before the server starts; the value itself is
        // dropped.
        app
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theStuckGoodsComeFirstThenTheOthers() {
        val goods = server.store().table("goods", "goods_id")
        goods.insert(goods(11, "Fractions"))
        goods.insert(goods(12, "Decimals"))
        goods.insert(goods(13, "Percentages"))
        server.store().table("recommend_block", "block_id").insert(JsonObject().apply {
            addProperty("block_id", 1)
            addProperty("block_type", 6)
            add("label_list", JsonArray().apply { add(JsonObject().apply { addProperty("text", "Top teachers") }) })
        })

        // The id list "13,,x,12" holds an empty piece and a non-number. With those dropped, 13
        // then 12 are stuck first, and goods 11, which is not named, follows. That gives the 13,
        // 12, 11 order checked below.
        assertTrue(SmartRouter.buildRoute(app, "//selection").withParam("stick_goods_ids", "13,,x,12").open())
        // Under Robolectric the routed open only records the intent, so the activity is built from
        // that intent by hand.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(SelectionActivity::class.java, intent).setup().get()
        val page = activity.supportFragmentManager.findFragmentById(HomeResource.HomeIds.fragment_container) as SelectionFragment
        // Polls for up to 30 seconds, idling the main looper so posted results run and sleeping 10
        // ms between checks. On timeout the loop simply ends and the assertions below fail.
        val deadline = System.currentTimeMillis() + 30_000
        while (page.viewModel.state.value != PageListState.Success && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        // Only goods cells are kept, so other cells in the adapter do not shift the expected id
        // list.
        val ids = page.adapter.getDataList().filterIsInstance<SelectionGoodsCell>().map { it.goodsFeedCell.goods?.goodsId }
        assertEquals(listOf(13L, 12L, 11L), ids)
        val list = page.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // Measured and laid out by hand so the RecyclerView creates its row views and child 0 can
        // be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertEquals("Percentages", list.getChildAt(0).findViewById<TextView>(R.id.goods_title).text.toString())
        // The title block leads the stream: its labels head the page.
        val labels = page.requireView().findViewById<LabelListView>(R.id.label_list_view).getChildAt(0) as RecyclerView
        // The seeded block has one label, so the label list's adapter shows exactly one item.
        assertEquals(1, labels.adapter?.itemCount)
    }

    /**
     * Builds a goods row with its id both as a number and as a string, and its title nested under
     * course_info, which the row shows as goods_title.
     */
    private fun goods(id: Long, title: String) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        add("course_info", JsonObject().apply { addProperty("title", title) })
    }
}
