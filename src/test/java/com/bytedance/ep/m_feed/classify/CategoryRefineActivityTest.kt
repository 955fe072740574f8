/*
 * Drives CategoryRefineActivity against a local ApiServer whose category and goods tables each
 * test fills first. Categories with parent 0 are first-level and become tabs, the rest hang under
 * them, and goods point at a second-level category. The content comes from network calls, and
 * RecyclerView only creates rows once it is laid out. For that reason each test waits with await,
 * which advances the main looper and forces a full-screen layout on every pass. texts gathers the
 * visible strings of the whole window, so the checks do not depend on which view shows a name.
 */
package com.bytedance.ep.m_feed.classify

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ep.m_feed.R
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CategoryRefineActivityTest {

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
    fun theCategoryTabsTheirSubCategoriesAndGoodsShowAndATabTapTurnsThePage() {
        val categories = server.store().table("category", "category_id")
        // Math (1) and English (6) have parent 0, giving two tabs. Algebra and Geometry sit under
        // Math and Grammar under English, and the one goods item belongs to Algebra (2).
        categories.insert(category(1, 0, "Math"))
        categories.insert(category(2, 1, "Algebra"))
        categories.insert(category(4, 1, "Geometry"))
        categories.insert(category(6, 0, "English"))
        categories.insert(category(5, 6, "Grammar"))
        server.store().table("goods", "goods_id").insert(goods(11, 2, "Fractions"))

        val intent = Intent(RuntimeEnvironment.getApplication(), CategoryRefineActivity::class.java)
            .putExtra("source", "test")
        val activity = Robolectric.buildActivity(CategoryRefineActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Waiting for the goods title means that both the category tree and the first page's goods
        // have loaded.
        await(root) { texts(root).contains("Fractions") }

        val shown = texts(root)
        assertTrue(shown.containsAll(listOf("Math", "English", "Algebra", "Geometry", "Fractions")))
        val tabs = root.findViewById<RecyclerView>(R.id.recyclerview)!!
        assertEquals(2, tabs.adapter!!.itemCount)

        // A tap on the second tab turns the pager to that category's page.
        tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Grammar only shows once English's page is on screen, so it marks that the page has
        // turned.
        await(root) { texts(root).contains("Grammar") }
        assertEquals(1, root.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem)
    }

    @Test
    fun aHiddenCategoryBeforeTheAskedOneDoesNotShiftTheOpenedPage() {
        val categories = server.store().table("category", "category_id")
        // Category 3 is on the built-in list of first-level categories that are not shown.
        categories.insert(category(3, 0, "Hidden"))
        categories.insert(category(1, 0, "Math"))
        categories.insert(category(2, 1, "Algebra"))
        categories.insert(category(6, 0, "English"))
        categories.insert(category(5, 6, "Grammar"))

        val intent = Intent(RuntimeEnvironment.getApplication(), CategoryRefineActivity::class.java)
            .putExtra("source", "test")
            .putExtra("one_menu", 1L)
        val activity = Robolectric.buildActivity(CategoryRefineActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        // Either sub-category ends the wait, so a wrong page is reported by the assertions below
        // rather than by a timeout.
        await(root) { texts(root).contains("Algebra") || texts(root).contains("Grammar") }

        assertEquals(0, root.findViewById<ViewPager2>(R.id.view_pager)!!.currentItem)
        assertTrue(texts(root).contains("Algebra"))
    }

    /**
     * Only TextViews whose isShown is true count, so text in a hidden view or under a hidden
     * parent is left out; a view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun category(id: Long, parent: Long, name: String) = JsonObject().apply {
        addProperty("category_id", id)
        addProperty("parent_id", parent)
        addProperty("category_name", name)
    }

    private fun goods(id: Long, category: Long, title: String) = JsonObject().apply {
        addProperty("goods_id", id)
        addProperty("goods_id_str", id.toString())
        addProperty("category_id", category)
        addProperty("title", title)
        // Each goods gets a single SKU with price 990, so it always carries a price.
        add("sku_list", JsonArray().apply { add(JsonObject().apply { addProperty("price", 990) }) })
    }

    /** Runs the main looper (its clock too, for frames and posts) and lays the screen out until done holds. */
    private fun await(root: View, done: () -> Boolean) {
        // The 60 s deadline ends the loop even if done never holds, and the caller's assertions
        // then report the failure.
        val deadline = System.currentTimeMillis() + 60000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idleFor moves the looper clock 50 ms per pass, so delayed posts and frame callbacks
            // fire as well as queued work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            root.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, 1080, 1920)
            // The short real sleep gives background network threads time to deliver before the
            // next pass.
            Thread.sleep(10)
        }
    }
}
