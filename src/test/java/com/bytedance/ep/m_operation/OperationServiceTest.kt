/*
 * Seeds banner rows on a LocalServer rule, lets the registered operation service fetch them into
 * FloatAdCache, then drives a float widget controller over a plain activity's container. The first
 * test follows one controller through close, slide-in, scroll-out and return, advancing the main
 * looper by fixed amounts between steps. The second test writes FloatAdCache directly and clears
 * it in finally, because that cache is static and shared with other tests.
 */
package com.bytedance.ep.m_operation

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.bytedance.ep.basebusiness.pagelist.SmartRefreshLayoutCompat
import com.bytedance.ep.i_operation.IOperationService
import com.bytedance.ep.m_operation.controller.FloatWidgetController
import com.bytedance.ep.m_operation.floatbusiness.FloatAdCache
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.ep.rpc_idl.model.ep.modelbanner.Banner
import com.bytedance.news.common.service.manager.ServiceManager
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The operation service the start registers: it fetches the float banners from the server and the
 * "me" page's float widget shows them one after another as the user closes them.
 */
@RunWith(RobolectricTestRunner::class)
class OperationServiceTest {

    @get:Rule
    val server = LocalServer()

    /**
     * Every row gets the same banner_status and schema, plus a picture URL under the test server
     * named after the banner; only type, position and weight differ between calls.
     */
    private fun banner(name: String, type: Int, position: Long, weight: Int) {
        server.store.table("banner", "id").insert(JsonObject().apply {
            addProperty("name", name)
            addProperty("banner_type", type)
            addProperty("banner_position", position)
            addProperty("banner_status", 2)
            addProperty("weight", weight)
            addProperty("schema", "//live_room/end?room_id=1")
            add("img", JsonObject().apply {
                add("url_list", JsonArray().apply { add(JsonObject().apply { addProperty("url", "${server.url}/$name.png") }) })
            })
        })
    }

    @Test
    fun theMePagesFloatWidgetShowsItsBannersInWeightOrderAndAClosedOneGivesWayToTheNextWhichAScrollSlidesOut() {
        banner("everywhere", 3, 40, 1)
        banner("me first", 3, 43, 9)
        banner("pick course only", 3, 41, 20)
        banner("a dialog", 2, 43, 30)
        // Taken from the service registry, so the check is on the registered implementation rather
        // than one built here.
        val service = ServiceManager.getService(IOperationService::class.java)!!
        assertTrue(service is OperationService)

        service.tryShowOperationDialog()
        // The fetch completes asynchronously; the 'me' entry appearing in the cache is the sign it
        // has finished.
        awaitOnMainLooper { FloatAdCache.getBanners("me") != null }
        // A higher weight comes first: 'me first' (9) precedes 'everywhere' (1). The position-40
        // banner appears in both page lists, and the type-2 banner appears in neither.
        assertEquals(listOf("me first", "everywhere"), FloatAdCache.getBanners("me")!!.map { it.name })
        assertEquals(listOf("pick course only", "everywhere"), FloatAdCache.getBanners("pick_course")!!.map { it.name })

        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(page)
        val controller = service.newFloatAdController(page, "me")
        controller.showFloatAd(container)
        assertEquals(1, container.childCount)
        // The controller exposes the banner it currently shows through a static getter.
        assertEquals("me first", FloatWidgetController.getBanner()?.name)

        // Closing it records the banner as closed and brings the next one in.
        container.getChildAt(0).findViewById<android.view.View>(R.id.close).performClick()
        assertEquals("everywhere", FloatWidgetController.getBanner()?.name)
        // The closed banner stays at index 0 of the cached list, and closing adds its id, as a
        // string, to alreadyDeleted.
        assertTrue(FloatAdCache.alreadyDeleted.contains(FloatAdCache.getBanners("me")!![0].id.toString()))

        // Once the next one has slid in, a nested scroll on the page's refresh layout over content
        // that cannot scroll slides it out, and it comes back after the scroll stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        val refreshLayout = SmartRefreshLayoutCompat(page, null)
        controller.bindRefreshLayout(refreshLayout)
        val content = View(page)
        // A zero-distance nested scroll is followed by a 5-pixel pre-scroll; a translationX above
        // 0 after 300 ms means the widget has moved to the right.
        refreshLayout.onNestedScroll(content, 0, 0, 0, 0)
        refreshLayout.onNestedPreScroll(content, 0, 5, IntArray(2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue(container.getChildAt(0).translationX > 0f)

        refreshLayout.onStopNestedScroll(content)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // After the stop and 1500 ms of looper time, the widget is back at an offset of 0.
        assertEquals(0f, container.getChildAt(0).translationX)
    }

    @Test
    fun aFloatBannerWithoutAPictureIsShownWithoutCrashingThePage() {
        // No img is set on this banner, so the widget has no picture URL to load.
        FloatAdCache.setBanners("study", listOf(Banner(id = 9001L, name = "no picture", bannerType = 3, bannerPosition = 42L, bannerStatus = 2)))
        try {
            val page = Robolectric.buildActivity(Activity::class.java).setup().get()
            val container = FrameLayout(page)
            ServiceManager.getService(IOperationService::class.java)!!.newFloatAdController(page, "study").showFloatAd(container)
            assertEquals(1, container.childCount)
            assertEquals("no picture", FloatWidgetController.getBanner()?.name)
        } finally {
            // Cleared even when an assertion fails, so the 'study' entry does not leak into other
            // tests through the static cache.
            FloatAdCache.setBanners("study", null)
        }
    }
}
