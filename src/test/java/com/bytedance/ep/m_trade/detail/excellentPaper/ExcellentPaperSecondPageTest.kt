/*
 * Opens the excellent paper second page by its route against a local server. The server holds one
 * user and one student paper for course 9. That paper's answers contain item 11, with one picture,
 * and item 12, with neither a picture nor a video. The test polls until the fragment's list has
 * items, then lays the list out by hand so its children exist. It checks that only one card shows,
 * that the page took course 9 from the route, and that the card shows the user's name.
 */
package com.bytedance.ep.m_trade.detail.excellentPaper

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_trade.databinding.ItemExcellentPaperSecondePageBinding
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

/** The excellent papers' second page, opened by its route: a course's excellent answers from the server, those without pictures or videos left out. */
@RunWith(RobolectricTestRunner::class)
class ExcellentPaperSecondPageTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // User 77 is referenced by the paper's user_id; the name Lin is the text the card is
        // expected to show.
        server.store().table("user", "user_id").insert(JsonObject().apply {
            addProperty("user_id", 77)
            addProperty("name", "Lin")
        })
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("paper_id", 4)
            addProperty("course_id", 9)
            addProperty("user_id", 77)
            // Both items are listed as excellent, so dropping item 12 must come from its missing
            // media and not from this list.
            add("excellent_item_ids", JsonArray().apply { add(11); add(12) })
            add("student_answer", JsonObject().apply {
                add("answers", JsonArray().apply {
                    add(JsonObject().apply {
                        addProperty("item_id", 11)
                        add("image_list", JsonArray().apply {
                            add(JsonObject().apply {
                                addProperty("width", 300)
                                addProperty("height", 400)
                                add("url_list", JsonArray().apply {
                                    add(JsonObject().apply { addProperty("url", server.url() + "/img/answer.png") })
                                })
                            })
                        })
                    })
                    // item 12's answer has no picture or video: the page leaves it out
                    add(JsonObject().apply { addProperty("item_id", 12) })
                })
            })
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theCoursesExcellentAnswersWithPicturesAreListed() {
        assertTrue(SmartRouter.buildRoute(app, "//detail/excellent_paper_second_page")
            .withParam("second_page_course_id", 9L).withParam("second_page_teacher_id", 3L)
            .withParam("second_page_goods_id", "5").open())
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ExcellentPaperSecondPageActivity::class.java, intent).setup().get()
        // Found by type among the hosted fragments; single() throws unless exactly one such
        // fragment is present.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<ExcellentPaperSecondPageFragment>().single()

        val deadline = System.currentTimeMillis() + 30_000
        // The adapter may still be null before the load finishes, so a null adapter counts as zero
        // items.
        while ((page.recyclerView.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val list: RecyclerView = page.recyclerView
        // A spec of 0 means size 0 with mode UNSPECIFIED; the layout at 1080 by 1920 then makes
        // the RecyclerView create its child views, so getChildAt(0) returns the card.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        // Two answers go in and one card comes out: item 12 is left out.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(9L, page.courseId)
        val card = ItemExcellentPaperSecondePageBinding.bind(list.getChildAt(0))
        // The name Lin appears in the card's priceText view.
        assertEquals("Lin", card.priceText.text.toString())
    }
}
