package com.bytedance.ep.m_publisher

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.bytedance.ep.route_model.LogExtra
import com.bytedance.ep.route_model.WorksMedias
import com.bytedance.ep.route_model.WorksPublishRouteModel
import com.bytedance.ep.route_model.base.open
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.keva.Keva
import epserver.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The //works/publish page, opened as the works wall opens it: a works published from it has its picture uploaded and reaches the server. */
@RunWith(RobolectricTestRunner::class)
class WorksPublishActivityTest {

    @get:Rule
    val server = LocalServer()

    // the upload token cached for this test's server would fail another test's upload
    @After
    fun forgetUploadToken() {
        Keva.getRepo("upload_auth", 0).clear()
    }

    @Test
    fun aWorksPublishedFromThePageIsCreatedOnTheServerWithItsUploadedPictureAndThePageEndsOk() {
        val app = RuntimeEnvironment.getApplication()
        Keva.getRepo("upload_auth", 0).clear()
        val picture = File(app.cacheDir, "cat.png").apply { writeBytes(ByteArray(300) { it.toByte() }) }
        WorksPublishRouteModel().apply {
            courseId = "9"
            worksMedias = listOf(WorksMedias().apply { path = picture.path })
            conversationId = "5"
            logExtra = LogExtra().apply { entrance = "works_wall_float_widget" }
        }.open(app)
        val page = Robolectric.buildActivity(WorksPublishActivity::class.java, shadowOf(app).nextStartedActivity)
            .setup().get()

        page.findViewById<EditText>(R.id.et_works_text).setText("  My clay cat ")
        page.findViewById<CheckBox>(R.id.cb_visible_to_all).isChecked = false
        page.findViewById<View>(R.id.tv_publish).performClick()

        val works = server.store.table("works", "works_id")
        repeat(12) { awaitOnMainLooper { page.isFinishing } }
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        val created = works.where { true }.single()
        assertEquals("My clay cat", Store.str(created, "text"))
        assertEquals(9L, Store.lng(created, "course_id"))
        assertEquals(1L, Store.lng(created, "public_type"))
        val key = Store.str(server.store.table("upload", "upload_id").where { true }.single(), "key")
        assertEquals(key, created.getAsJsonArray("media_works_list")[0].asJsonObject["image_uri"].asString)
    }
}
