/*
 * Starts a local ApiServer for each test, points the network layer at it through a system
 * property, and seeds its tables with goods, recommend blocks or a banner. Each test attaches a
 * DiscoveryFragment for the Recommend channel to a running FragmentActivity and polls the main
 * looper until the page has loaded. It then measures and lays out the list at a fixed 1080 by 4000
 * so that its rows are built, and checks the rows, their texts, or the activity a tap starts. The
 * controller kept in a field lets the teardown take the activity through its lifecycle before the
 * server closes.
 */
package com.bytedance.ep.m_home.discovery

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.pagelist.PageListState
import com.bytedance.ep.m_home.R
import com.bytedance.ep.m_home.discovery.category_block.CategoryBlockFragment
import com.bytedance.ep.m_home.discovery.category_block.feed.viewholder.TitleBlockItem
import com.bytedance.ep.m_home.discovery.common.viewholder.BannerItem
import com.bytedance.ep.m_home.discovery.common.viewholder.SelectionBlockItem
import com.bytedance.ep.rpc_idl.model.ep.apicommon.ChannelIdentity
import com.bytedance.ep.rpc_idl.model.ep.modelblock.BlockType
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zhpan.bannerview.BannerViewPager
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
import org.robolectric.android.controller.ActivityController

/**
 * The home's recommend channel page: DiscoveryFragment, made as the home's channel pager makes it for the
 * Recommend channel, loads the channel's block cells from the server and shows them as its rows.
 */
@RunWith(RobolectricTestRunner::class)
class DiscoveryFragmentTest {

    private lateinit var server: ApiServer
    /**
     * Stays null until a test builds an activity, so the teardown skips the lifecycle calls for a
     * test that stopped before that point.
     */
    private var controller: ActivityController<FragmentActivity>? = null

    @Before
    fun startServer() {
        // Makes Robolectric create the application before the server and the network property are
        // set up.
        RuntimeEnvironment.getApplication()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        // Pause, stop and destroy run in lifecycle order, and they run before the server is
        // closed.
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theRecommendChannelsBlocksBecomeThePagesRows() {
        // The channel id as a long, the type the block rows store.
        val channel = ChannelIdentity.Recommend.value.toLong()
        val goods = server.store().table("goods", "goods_id")
        goods.insert(goods(11, "Fractions"))
        goods.insert(goods(12, "Decimals"))
        val blocks = server.store().table("recommend_block", "block_id")
        // Block 1 lists goods 12 before goods 11, so its lead goods is Decimals. Block 3 is on
        // channel 6, and the count of two rows shows it is left out.
        blocks.insert(block(1, channel, 7, "Picked for you", 12, 11))
        blocks.insert(block(2, channel, 1, "New courses"))
        blocks.insert(block(3, 6, 7, "Another channel", 11))

        val fragment = DiscoveryFragment.newInstance(ChannelIdentity.Recommend.value, null)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { this.controller = it }
        val activity = controller.create().start().resume().visible().get()
        // The AppCompat theme is set before the fragment is added and inflates its views.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        // commitNow attaches the fragment and creates its view synchronously, so viewModel can be
        // read on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val model = fragment.viewModel as DiscoveryViewModel
        // await gives up quietly after 30 s; a timeout shows up as a failure in the assertions
        // that follow.
        await { model.state.value == PageListState.Success }

        val items = model.items
        assertEquals(2, items.size)
        assertTrue(items[0] is SelectionBlockItem)
        assertTrue(items[1] is TitleBlockItem)
        // The page's list shows them: the selection row's title and its lead goods.
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // An explicit measure and layout makes the RecyclerView create and bind its rows. The
        // height of 4000 px leaves room for every row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        assertEquals(2, list.adapter?.itemCount)
        val row = list.getChildAt(0)
        assertEquals("Picked for you", row.findViewById<TextView>(R.id.home_selection_block_subtitle).text.toString())
        assertEquals("Decimals", row.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun theChannelsBannerLeadsThePageAndATapOpensItsLink() {
        // The banner's schema carries stick_goods_ids=7, which the opened activity must receive as
        // a string extra.
        server.store().table("banner", "id").insert(JsonObject().apply {
            addProperty("id", 41)
            addProperty("id_str", "41")
            addProperty("channel_id", ChannelIdentity.Recommend.value)
            addProperty("schema", "//selection?stick_goods_ids=7")
        })
        val fragment = DiscoveryFragment.newInstance(ChannelIdentity.Recommend.value, null)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { this.controller = it }
        val activity = controller.create().start().resume().visible().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        await { (fragment.viewModel as DiscoveryViewModel).state.value == PageListState.Success }
        assertTrue((fragment.viewModel as DiscoveryViewModel).items.single() is BannerItem)

        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // The banner pager's first child holds its pages; firstList finds the RecyclerView inside
        // it, and the click goes to its first page.
        val pages = list.getChildAt(0).findViewById<BannerViewPager<*>>(R.id.bannerViewPager).getChildAt(0) as ViewGroup
        firstList(pages)!!.getChildAt(0).performClick()
        // nextStartedActivity returns the intent that the click recorded on the application.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.bytedance.ep.m_home.selection.SelectionActivity", opened.component!!.className)
        assertEquals("7", opened.getStringExtra("stick_goods_ids"))
    }

    /**
     * Depth-first search that returns the view itself if it is a RecyclerView, otherwise the first
     * match among its children in order, or null when there is none.
     */
    private fun firstList(view: View): RecyclerView? = view as? RecyclerView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { firstList(group.getChildAt(it)) } }

    @Test
    fun aSubChannelBlockBringsTheCategoryBlockWithTheChannelsFollowingGoods() {
        val channel = ChannelIdentity.Recommend.value.toLong()
        // The goods row gets the channel's id and a top-level title in addition to the course
        // title.
        server.store().table("goods", "goods_id").insert(goods(11, "Fractions").apply {
            addProperty("channel_id", channel)
            addProperty("title", "Fractions")
        })
        // The sub-channel block lists its sub-channels as objects, each with a channel_id and a
        // title.
        server.store().table("recommend_block", "block_id").insert(block(1, channel, BlockType.SubChannel.value, "More to learn").apply {
            add("sub_channel_list", JsonArray().apply {
                add(JsonObject().apply { addProperty("channel_id", 501); addProperty("title", "Maths") })
                add(JsonObject().apply { addProperty("channel_id", 502); addProperty("title", "Art") })
            })
        })

        val fragment = DiscoveryFragment.newInstance(ChannelIdentity.Recommend.value, null)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).also { this.controller = it }
        val activity = controller.create().start().resume().visible().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val root = activity.window.decorView
        // The block's content arrives later through a child fragment, so every poll repeats the
        // layout pass until all four texts are shown.
        await {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 4000)
            texts(root).containsAll(listOf("More to learn", "Maths", "Art", "Fractions"))
        }
        // The message lists the shown texts, so a failure reports what was on screen.
        assertTrue(texts(root).toString(), texts(root).containsAll(listOf("More to learn", "Maths", "Art", "Fractions")))
        assertTrue(fragment.childFragmentManager.fragments.any { it is CategoryBlockFragment })
    }

    /**
     * Collects, depth-first, the text of every shown TextView under the view. Hidden text views
     * and views that are neither text nor groups add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun goods(id: Long, title: String) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        add("course_info", JsonObject().apply { addProperty("title", title) })
    }

    /**
     * The goods ids keep their given order in goods_ids, which sets which goods leads a block.
     */
    private fun block(id: Long, channel: Long, type: Int, title: String, vararg goodsIds: Long) = JsonObject().apply {
        addProperty("block_id", id)
        addProperty("channel_id", channel)
        addProperty("block_type", type)
        addProperty("title", title)
        add("goods_ids", JsonArray().apply { goodsIds.forEach { add(it) } })
    }

    /**
     * Checks done every 10 ms of wall time and idles the main looper between checks, for at most
     * 30 s. It returns without failing when time runs out.
     */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
