/*
 * Runs the interest labels route against an ApiServer. The server holds one category, Art (1),
 * with two children, Drawing (11) and Music (12), and user 1's saved interests hold only Music.
 * The route opens the second page in edit mode. The test waits for the list, lays it out so view
 * holders exist, and checks Music is shown chosen. It then chooses Drawing, confirms, and reads
 * the saved interests back from the store.
 */
package com.bytedance.ep.m_mine.interest

import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_mine.R
import com.bytedance.ep.m_mine.interest.view.InterestActivity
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

/** The interest labels page: the categories and the user's saved interests from the server; a change is saved there. */
@RunWith(RobolectricTestRunner::class)
class InterestActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val categories = server.store().table("category", "category_id")
        // Art has parent 0, while Drawing and Music both have parent 1, so the two labels hang
        // under Art.
        categories.insert(category(1, 0, "Art"))
        categories.insert(category(11, 1, "Drawing"))
        categories.insert(category(12, 1, "Music"))
        // The saved interests live in a JSON array, which the final assertion reads back in order.
        server.store().table("user_interests", "user_id").insert(JsonObject().apply {
            addProperty("user_id", 1)
            add("interests", JsonArray().apply { add(12) })
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    private fun category(id: Long, parent: Long, name: String) = JsonObject().apply {
        addProperty("category_id", id)
        addProperty("parent_id", parent)
        addProperty("category_name", name)
    }

    @Test
    fun theSavedInterestIsShownChosenAndANewChoiceIsSaved() {
        assertTrue(SmartRouter.buildRoute(app, "//interest_label_page")
            .withParam("interest_page", "interest_page_second")
            .withParam("second_page_type", "second_page_edit")
            .withParam("enter_from", "mine").open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(InterestActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(InterestActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_labels)!!
        // The wait holds until the adapter has at least two items, because position 1 is the row
        // whose label group is read.
        await { list.adapter!!.itemCount >= 2 }
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list 1080 by 1920, so
        // findViewHolderForAdapterPosition can find an attached holder.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val labels = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<ViewGroup>(R.id.mine_interest_labels)!!
        // The two labels are Drawing and then Music, the children of Art.
        assertEquals(2, labels.childCount)
        // Music was saved before and shows chosen
        assertTrue(labels.getChildAt(1).isActivated)

        // Tapping Drawing adds it to the choice; the confirm button is then expected to be
        // enabled.
        labels.getChildAt(0).performClick()
        val confirm = screen.findViewById<Button>(R.id.btn_confirm)!!
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        // The page finishes once the save has completed, so the store is read only after that.
        await { screen.isFinishing }
        val saved = server.store().table("user_interests", "user_id").get(1)!!.getAsJsonArray("interests").map { it.asLong }
        // The earlier choice stays first and the new one is appended, giving 12 then 11.
        assertEquals(listOf(12L, 11L), saved)
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // idle() runs every task already queued, not a fixed slice of looper time.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
