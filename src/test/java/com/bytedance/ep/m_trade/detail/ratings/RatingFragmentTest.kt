/*
 * Tests the ratings tab at the w150dp-h800dp qualifiers against a per-test ApiServer. Setup seeds
 * goods 5 and four ratings. Three belong to goods 5, with scores 10, 30 and 50; the one with score
 * 50 is by user 1. The fourth belongs to goods 6. open() builds a themed PageHost, adds TabHost,
 * then adds RatingFragment as TabHost's child with a callback that collects counts. awaitTexts
 * compares the sorted rating_content texts of the laid-out rows, so the goods 6 rating must never
 * appear. The gallery test binds a RatingItem directly, with no server involved.
 */
package com.bytedance.ep.m_trade.detail.ratings

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Video
import com.bytedance.ep.uikit.base.BaseActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The goods page's ratings tab: the goods' ratings from the server, filtered by the header's tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w150dp-h800dp")
class RatingFragmentTest {
    private lateinit var server: ApiServer

    /** Stands for the goods detail page (a BaseActivity) and its fragment, which hosts its tabs as children. */
    class PageHost : BaseActivity()

    /**
     * Its FrameLayout gets a generated id so the tab can be added into it by id.
     */
    class TabHost : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = View.generateViewId() }
    }

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val ratings = server.store().table("rating", "rating_id")
        ratings.insert(rating(1, 10, "Too fast"))
        ratings.insert(rating(2, 30, "It is fine"))
        // user_id 1 makes this the row the deletion test treats as the viewer's own.
        ratings.insert(rating(3, 50, "Clear and useful").apply { addProperty("user_id", 1) })
        // Goods 6, so it must never appear in goods 5's tab.
        ratings.insert(rating(4, 50, "Other goods").apply { addProperty("goods_id", 6) })
        server.store().table("goods", "goods_id").insert(JsonObject().apply { addProperty("goods_id", 5) })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    /**
     * JUnit creates a new test instance for each method, so this list starts empty in every test.
     */
    private val counts = mutableListOf<Long>()

    private fun open(): RatingFragment {
        val page = Robolectric.buildActivity(PageHost::class.java)
        // get() before setup() returns the activity before onCreate, so the theme is set in time.
        page.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = page.setup().get()
        val host = TabHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val tab = RatingFragment.newInstance(object : RatingCountCallback {
            override fun updateRatingCountFromTab(count: Long) {
                counts.add(count)
            }
        }, 5, 9, 1)
        host.childFragmentManager.beginTransaction().add(host.requireView().id, tab).commitNow()
        return tab
    }

    @Test
    fun theTabListsTheGoodsRatingsAndTheBadTabShowsOnlyTheBadOnes() {
        val tab = open()
        // Expected texts are sorted because awaitTexts sorts what it reads.
        awaitTexts(tab, listOf("Clear and useful", "It is fine", "Too fast").sorted())

        // On a screen this narrow the bad tab wraps to a second header row, starting at the left
        // edge (16dp) 66dp down: a tap there asks for the bad ratings only.
        val list = tab.recyclerView
        // The list is drawn into a 150 px wide bitmap, the width awaitTexts lays it out at, before
        // the tap is dispatched.
        list.draw(Canvas(Bitmap.createBitmap(150, 2000, Bitmap.Config.ARGB_8888)))
        // 24dp and 80dp fall 8dp right of and 14dp below the second header row's corner at 16dp by
        // 66dp.
        tap(list, dp(list, 24f), dp(list, 80f))
        // Only the score-10 rating is left.
        awaitTexts(tab, listOf("Too fast"))
    }

    @Test
    fun deletingTheViewersOwnRatingDropsItsRowAndTellsThePageTheNewCount() {
        val tab = open()
        awaitTexts(tab, listOf("Clear and useful", "It is fine", "Too fast").sorted())
        val list = tab.recyclerView
        // Row order is not fixed, so the own row is found by its text.
        val own = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.rating_content)?.text?.toString() == "Clear and useful" }
        own.findViewById<ImageView>(R.id.rating_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet is looked up by its TAG in the activity's fragment manager.
        val sheet = tab.requireActivity().supportFragmentManager.findFragmentByTag(RatingBottomDialogFragment.TAG) as RatingBottomDialogFragment
        sheet.requireView().findViewById<TextView>(R.id.trade_tv_action).performClick()

        // Only the other two goods 5 ratings remain in the list.
        awaitTexts(tab, listOf("It is fine", "Too fast"))
        val deadline = System.currentTimeMillis() + 60_000
        while (counts.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // 2 is the count after deletion: three goods 5 ratings minus the deleted one.
        assertEquals(listOf(2L), counts)
        assertEquals(null, server.store().table("rating", "rating_id").get(3))
    }

    @Test
    fun theVideoTileOpensTheGalleryAtTheVideoEvenAfterAnImageTileWasTapped() {
        val page = Robolectric.buildActivity(PageHost::class.java)
        page.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        val activity = page.setup().get()
        val cover = Image(urlList = listOf(ImageUrl("cover")))
        // The bean holds one video and one image, so the gallery has two tiles.
        val bean = RatingBean(ratingId = 1, ratingVideo = Video(uri = "v1", coverImage = cover), images = arrayListOf(Image(urlList = listOf(ImageUrl("pic")))))
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = ItemList().apply { append(RatingItem(bean)) }
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        val tiles = list.getChildAt(0).findViewById<GridLayout>(R.id.rating_gallery)
        // Taps a tile and returns the index of the gallery intent that the tap started.
        fun openedAt(tile: Int): Int {
            tiles.getChildAt(tile).performClick()
            return (shadowOf(activity).nextStartedActivity.getSerializableExtra("media_list") as GalleryParams).media!!.initialIndex
        }
        assertEquals(1, openedAt(1))
        // Tile 1 opens at 1, and a later tap on tile 0 opens at 0, so one tap's index does not
        // carry into the next.
        assertEquals(0, openedAt(0))
    }

    /**
     * Defaults to user 2, goods 5 and course 9; callers override single fields.
     */
    private fun rating(id: Long, score: Int, text: String) = JsonObject().apply {
        addProperty("rating_id", id)
        addProperty("goods_id", 5)
        addProperty("course_id", 9)
        addProperty("user_id", 2)
        addProperty("score", score)
        addProperty("text", text)
        addProperty("source", "douyin")
    }

    /**
     * Converts dp to pixels with the display density.
     */
    private fun dp(view: View, value: Float) = value * view.resources.displayMetrics.density

    private fun tap(view: View, x: Float, y: Float) {
        val time = SystemClock.uptimeMillis()
        // The down and up events share one point and are 50 ms apart, dispatched straight to the
        // view so its own touch handling decides what the tap hits.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Like the other await helpers, it idles the looper and forces layout every round, here of the
     * tab's root at 150 by 2000 px. After 60 seconds it asserts on the last texts it read.
     */
    private fun awaitTexts(tab: RatingFragment, expected: List<String>) {
        var texts = emptyList<String>()
        val deadline = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = tab.requireView()
            root.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 150, 2000)
            val list: RecyclerView = tab.recyclerView
            texts = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.rating_content)?.text?.toString() }.sorted()
            if (texts == expected) break
            Thread.sleep(10)
        }
        assertEquals(expected, texts)
        // The tab must still be attached after the rows settle.
        assertTrue(tab.isAdded)
    }
}
