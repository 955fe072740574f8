/*
 * Uploads one 300-byte picture through the IUploadService from ServiceManager against a local
 * ApiServer, then checks the server's upload table against what the listener reported. Each test
 * gets its own server, and its url is published in a system property so the code under test sends
 * there. The upload_auth repo is cleared before and after each test. Listener callbacks are
 * awaited by polling while idling the main looper.
 */
package com.bytedance.ep.m_upload

import android.os.Looper
import com.bytedance.ep.i_upload.IUploadService
import com.bytedance.ep.i_upload.ImageMedia
import com.bytedance.ep.i_upload.UploadListener
import com.bytedance.keva.Keva
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.ttnet.utils.RetrofitUtils
import epserver.ApiServer
import epserver.Store
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The upload service: a picture handed to it is stored on the server under the key it reports. */
@RunWith(RobolectricTestRunner::class)
class UploadServiceTest {
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        // a token cached by an earlier test's upload belongs to that test's server
        Keva.getRepo("upload_auth", 0).clear()
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
    }

    @After
    fun stopServer() {
        Keva.getRepo("upload_auth", 0).clear()
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aPictureIsUploadedToTheServerAndItsKeyReported() {
        // Bytes 0 to 299 cast to Byte, so the stored size must come back as exactly 300.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "cat.png").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        var ready: String? = null
        var failed: Int? = null
        val done = mutableMapOf<Int, String?>()
        ServiceManager.getService(IUploadService::class.java).uploadFile(ImageMedia(listOf(picture.path)), object : UploadListener {
            override fun onSuccess(code: Int, url: String?) { done[code] = url }
            override fun onUploadFail(code: Int, imagepath: String, e: Exception?) { failed = code }
            override fun onPathReady(path: String) { ready = path }
            override fun onBytesSent(bytes: Long) {}
            override fun onStatus(status: String) {}
        })

        val deadline = System.currentTimeMillis() + 60_000
        // Stops on the first of path ready, failure or a one-minute deadline; idling the main
        // looper runs callbacks posted there, and the sleep gives the upload time to progress.
        while (ready == null && failed == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A null ready path fails here with the failure code in the message.
        assertNotNull("failed: $failed", ready)
        // single() demands exactly one stored upload row.
        val stored = server.store().table("upload", "upload_id").where { true }.single()
        assertEquals(300L, Store.lng(stored, "size"))
        // onSuccess must have reported code 0 with the stored key and no other code.
        assertEquals(mapOf(0 to Store.str(stored, "key")), done)
        // The path handed to onPathReady is JSON whose uris field equals the stored key.
        assertEquals(Store.str(stored, "key"), JSONObject(ready!!).getString("uris"))
    }
}
