/*
 * Runs the video guide end to end against a local ApiServer. Setup stores one goods row with a
 * cover video. The test fetches that row back through FeedApiService, hands it to IDetailService,
 * and launches whatever activity that call started. After the main looper is idled, it finds the
 * detail page inside the pager fragment. It then checks that the media view plays the stored video
 * with the expected layers and shows the teacher name. The system property carrying the server's
 * URL is set before any service is created and cleared in teardown, so tests do not share it.
 */
package com.bytedance.ep.m_detail.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.i_detail.IDetailService
import com.bytedance.ep.i_detail.common.DetailCardData
import com.bytedance.ep.m_detail.DetailResources.ViewIds
import com.bytedance.ep.m_detail.video.VideoCode
import com.bytedance.ep.m_detail.video.layer.CoverLayer
import com.bytedance.ep.m_detail.video.layer.DetailProgressbarLayer
import com.bytedance.ep.m_detail.video.layer.PauseGestureLayer
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.rpc.FeedApiService
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import com.ss.android.videoshop.mediaview.SimpleMediaView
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

/** The video guide (//detail/video_guide), opened through IDetailService with a feed goods' video from the server: it plays. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    private lateinit var server: ApiServer
    /**
     * This is nullable so that teardown can skip the lifecycle calls when the test fails before
     * the activity is built.
     */
    private var controller: ActivityController<DetailActivity>? = null
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The URL is read back from the running server rather than built from the argument passed
        // to start.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        server.store().table("goods", "goods_id").insert(JsonObject().apply {
            addProperty("goods_id", 8)
            addProperty("title", "Geometry")
            add("cover_video", JsonObject().apply {
                addProperty("uri", "guide-8")
                addProperty("duration", 30.0)
                // video_model is a JSON string nested inside the JSON object, which is why its
                // quotes are escaped; its video_id v8 is what the final play-entity assertion
                // expects.
                addProperty("video_model", "{\"video_id\":\"v8\",\"video_duration\":30}")
            })
        })
    }

    @After
    fun stopServer() {
        // The activity is taken down in lifecycle order before the property is cleared and the
        // server closes.
        controller?.pause()?.stop()?.destroy()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theGuideOpensWithTheGoodsVideoAndPlaysIt() {
        // stream is called with 0 and every other argument null; the chain of !! assumes the one
        // stored goods comes back as the first item of the list.
        val goods = ApiServiceFactory.createService(FeedApiService::class.java)
            .stream(0, null, null, null, null, null, null, null).execute().body()!!.data!!.dataList!!.first().goods!!
        ServiceManager.getService(IDetailService::class.java)!!.openDetailPage(app, DetailCardData().apply {
            this.goods = goods
            video = goods.coverVideo
            teacherName = "Ms Lin"
        })
        // Robolectric records the started intent rather than running it, so the test builds
        // DetailActivity from that intent itself.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, intent.component!!.className)
        controller = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        // Idling runs work posted during setup, such as fragment transactions, before the page is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // The detail page is a child of the pager fragment, so it is found through the pager's
        // childFragmentManager, not the activity's.
        val pager = controller!!.get().supportFragmentManager.findFragmentByTag("detail_pager_fragment")!!
        val page = pager.childFragmentManager.findFragmentByTag("detail_fragment")!!.requireView()
        val mediaView = page.findViewById<SimpleMediaView>(ViewIds.mediaView)
        assertTrue(mediaView.isPlaying)
        assertEquals(30_000, mediaView.c())
        assertEquals("v8", mediaView.playEntity.videoModel.videoRef.videoId)
        // the event handler put up the cover on set-up (hidden once it plays), the progress bar and tap-to-pause on play
        assertTrue(mediaView.b(VideoCode.FIRST_CODE) is CoverLayer)
        assertTrue(mediaView.b(VideoCode.SECOND_CODE) is DetailProgressbarLayer)
        assertTrue(mediaView.b(VideoCode.fourthCode) is PauseGestureLayer)
        // The teacher name passed in DetailCardData must reach this view and leave it visible.
        val teacher = page.findViewById<TextView>(ViewIds.teacherName)
        assertEquals(View.VISIBLE, teacher.visibility)
        assertTrue(teacher.text.toString().contains("Ms Lin"))
    }
}
