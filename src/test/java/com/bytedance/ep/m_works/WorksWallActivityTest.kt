/*
 * Opens the works wall for group 5 of course 9 through the "//works_wall" route against a local
 * ApiServer holding three works: two in that group and one in group 6. The test waits for the list
 * fragment to show two items and checks their order. It then lays the list out and clicks the
 * first card to check the detail Intent, and await() polls the main looper as in the detail test.
 */
package com.bytedance.ep.m_works

import android.app.Application
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.m_works.fragment.WorksListFragment
import com.bytedance.ep.m_works.viewholder.WorksItem
import com.bytedance.router.SmartRouter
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The works wall of a course's group: its works from the server, newest first; a card opens the works. */
@RunWith(RobolectricTestRunner::class)
class WorksWallActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // the start does not set up image loading yet (shell/cache/ImageLoadManager is out)
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val works = server.store().table("works", "works_id")
        works.insert(work(user = 2, group = 5, text = "A bridge of paper"))
        works.insert(work(user = 1, group = 5, text = "My clay cat"))
        // The group-6 works must not reach the wall, so waiting for exactly two items also checks
        // the group filter.
        works.insert(work(user = 3, group = 6, text = "Another group's"))
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    /**
     * Every works shares course 9 and review_status 1, and the group id is stored as a string, so
     * group 5 becomes "5".
     */
    private fun work(user: Long, group: Long, text: String) = JsonObject().apply {
        addProperty("user_id", user)
        addProperty("course_id", 9)
        addProperty("im_group_id", group.toString())
        addProperty("text", text)
        addProperty("review_status", 1)
    }

    @Test
    fun theWallListsTheGroupsWorksAndACardOpensItsDetail() {
        // The route takes the group and course ids as Long parameters.
        assertTrue(SmartRouter.buildRoute(app, "//works_wall").withParam("im_group_id", 5L).withParam("course_id", 9L).open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WorksWallActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(WorksWallActivity::class.java, intent).setup()
        val screen = controller.get()
        lateinit var all: WorksListFragment
        await {
            screen.supportFragmentManager.fragments.filterIsInstance<WorksListFragment>().firstOrNull()?.let { all = it } != null &&
                all.adapter.items.size == 2
        }
        // "My clay cat" was inserted after "A bridge of paper", so it leads the list when the
        // newest comes first.
        assertEquals(listOf("My clay cat", "A bridge of paper"), all.adapter.items.map { (it as WorksItem).works.text })

        val list = all.recyclerView
        // Without a measure and layout the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null. The 1080x1920 frame leaves room for
        // the first card.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(app).nextStartedActivity
        assertEquals("com.bytedance.ep.m_works.WorksDetailActivity", detail.component!!.className)
        // works_id must travel as a string extra equal to the clicked item's worksId.
        assertEquals((all.adapter.items[0] as WorksItem).works.worksId, detail.getStringExtra("works_id"))
        controller.pause().stop().destroy()
    }

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
