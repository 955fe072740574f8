/*
 * Checks the homework module as the app's start registers it, against a local API server started
 * for each test. Before each test, the server's student_paper table is seeded with one paper, and
 * the server's URL is set as the property the network layer reads. After each test, that property
 * is cleared and the server closed. The test routes to the homework list with statuses 3,4,5,
 * waits for the fragment to load the seeded paper, and then reports a state change through the
 * service so the list drops it.
 */
package com.bytedance.ep.ebase.launch

import android.app.Application
import android.os.Looper
import com.bytedance.ep.ebase.EPApplication
import com.bytedance.ep.i_homework.IHomeworkService
import com.bytedance.ep.m_homework.HomeworkService
import com.bytedance.ep.m_homework.ui.HomeworkListActivity
import com.bytedance.ep.m_homework.ui.HomeworkListFragment
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.edu.ev.latex.common.platform.LatexConfiguration
import com.google.gson.JsonObject
import epserver.ApiServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The homework module as the program's start joins it. */
@RunWith(RobolectricTestRunner::class)
class HomeworkStartTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // Set before the list makes any request. stopServer clears it so that a later test does
        // not inherit the URL of a closed server.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("student_paper", "student_paper_id").insert(JsonObject().apply {
            addProperty("student_paper_id", 611)
            addProperty("paper_id", 71)
            addProperty("user_id", 1)
            addProperty("course_id", 11)
            add("paper", JsonObject().apply { addProperty("paper_id", 71); addProperty("title", "Corrected homework") })
            // Status 4 lies within the list filter 3,4,5 used below, so this paper is the one item
            // the list is expected to show.
            addProperty("student_paper_status", 4)
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theStartRegistersTheHomeworkServiceAndTheRoutedListFollowsItsPaperChanges() {
        assertTrue(app is EPApplication)
        assertSame(HomeworkService, ServiceManager.getService(IHomeworkService::class.java))
        // its init ran at the start: formula images load through the app's image loader
        assertTrue(LatexConfiguration.fontProvider is HomeworkService.LatexImageLoader)

        // homework_status carries the statuses as a comma-separated list, and the seeded paper's
        // status 4 is among them.
        assertTrue(SmartRouter.buildRoute(app, "//homework_list").withParam("homework_status", "3,4,5").open())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(HomeworkListActivity::class.java.name, intent.component!!.className)
        val controller = Robolectric.buildActivity(HomeworkListActivity::class.java, intent).setup()
        val fragment = controller.get().supportFragmentManager.fragments.single() as HomeworkListFragment
        // Loading completes through the main looper, so await idles it until the adapter holds the
        // seeded paper.
        await { fragment.adapter.items.size == 1 }

        // an expired paper reported through the service leaves the list
        ServiceManager.getService(IHomeworkService::class.java)!!.notifyStateToFlutter(611, 5, null, null, true)
        // The size is checked right after the service call, with no looper idle in between, so the
        // item must leave the list synchronously.
        assertEquals(0, fragment.adapter.items.size)
        // Tears the activity down inside the test, before @After closes the server.
        controller.pause().stop().destroy()
    }

    private fun await(done: () -> Boolean) {
        // Polls done() with a main-looper idle and a 10 ms sleep until it holds or 60 seconds
        // pass. It then asserts once more, so a timeout fails the test instead of passing
        // silently.
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
