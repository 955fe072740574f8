/*
 * Starts an in-process API server per test, registers a static publish callback and starts an
 * upload through the registered publisher service into a bare activity's content container. The
 * test polls until onSuccess sets a flag. It then reads the single works row to check the stored
 * text, course and public type.
 */
package com.bytedance.ep.m_publisher

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.i_publisher.IPublisherService
import com.bytedance.ep.i_publisher.PublishCallback
import com.bytedance.ep.i_publisher.PublishCallbackHolder
import com.bytedance.ep.i_publisher.PublisherParams
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The publisher service's upload: a works written on the publish page is created on the server. */
@RunWith(RobolectricTestRunner::class)
class PublisherServiceTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        // The holder is static, so the callback is cleared here or it would outlive this test.
        PublishCallbackHolder.callback = null
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aTextWorksIsCreatedOnTheServerAndThePublisherToldOfIt() {
        var published = false
        PublishCallbackHolder.callback = object : PublishCallback {
            override fun onSuccess() { published = true }
            override fun onFailed() {}
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val uploader = ServiceManager.getService(IPublisherService::class.java)
            .startPublishWorks(PublisherParams("9", "5", text = "  My clay cat ", isPublic = true))
        uploader.beginUploadWorks(activity.supportFragmentManager, android.R.id.content)

        val works = server.store().table("works", "works_id")
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 seconds; a timeout falls through to the assertTrue below.
        while (!published && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(published)
        val created = works.where { true }.single()
        // Leading and trailing spaces are trimmed, and isPublic = true is expected to be stored as
        // public_type 2.
        assertEquals("My clay cat", Store.str(created, "text"))
        assertEquals(9L, Store.lng(created, "course_id"))
        assertEquals(2L, Store.lng(created, "public_type"))
    }
}
