/*
 * Opens a PDF material through its route against a local ApiServer whose single material row
 * carries the file's bytes. On Wi-Fi the preview fragment should appear by itself, and the file
 * should be saved under the storage directory. On a mobile network the download page should appear
 * and stay until the user clicks download and then confirms the dialog; only then do the file and
 * the preview appear. The network type is set on the shadow ConnectivityManager before the route
 * is opened.
 */
package com.bytedance.ep.m_course_material.activity

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_course_material.CourseMaterialResources
import com.bytedance.ep.m_course_material.fragment.material_download.MaterialDownloadFragment
import com.bytedance.ep.m_course_material.storage.StoragePaths
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.m_pdf.preview.PdfPreviewFragment
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import java.io.File
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo

/** A material opened by its route downloads its file from the server (by itself on Wi-Fi, once confirmed on a mobile network) and shows its preview. */
@RunWith(RobolectricTestRunner::class)
class MaterialPreviewActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * These exact bytes are served and then compared with the saved file.
     */
    private val pdf = "%PDF-1.4\n% course notes, week 1\n%%EOF\n".toByteArray()

    /**
     * Numbers stay numeric through addProperty(Number); anything else is stored as its string.
     */
    private fun row(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        pairs.forEach { (k, v) -> if (v is Number) addProperty(k, v) else addProperty(k, v.toString()) }
    }

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        // The property points the network layer at the local server and is cleared again in
        // stopServer.
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        val store = server.store()
        store.table("order", "order_no").insert(row("order_no" to 505L, "user_id" to 1L, "course_id" to 5L, "status" to 2L))
        // The size matches the byte count, the preview_url points back at this server with token
        // notes, and the content is the PDF encoded in base64.
        store.table("course_material", "id").insert(row(
            "course_id" to 5L, "obj_token" to "notes", "parent_token" to "week1", "obj_type" to 204,
            "obj_name" to "Notes", "file_ext" to "pdf", "size" to pdf.size, "mime_type" to "application/pdf",
            "preview_url" to server.url() + "/ep/student/material/file/?token=notes",
            "content_type" to "application/pdf", "content_base64" to Base64.getEncoder().encodeToString(pdf)))
    }

    private fun connect(type: Int) {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Marks the active network as connected, of the given type, which the two tests use to
        // choose between Wi-Fi and mobile behaviour.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED))
    }

    /**
     * Opens the route and builds the activity from the intent that the route started.
     */
    private fun openNotes(): MaterialPreviewActivity {
        assertTrue(SmartRouter.buildRoute(app, "//material")
            .withParam("course_id", 5L)
            .withParam("material_token", "notes")
            .withParam("log_extra", Bundle().apply { putLong("course_id", 5L) })
            .withParam("need_log_course_material_click", true).open())
        return Robolectric.buildActivity(MaterialPreviewActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /**
     * Sleeps in real time and drains the main looper every 20 ms, up to 30 s, because server
     * replies and file writes finish off the main thread. A timeout only ends the wait, and the
     * following assertion then fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Returns whatever fragment currently sits in the activity's container, or null.
     */
    private fun shown(activity: MaterialPreviewActivity) =
        activity.supportFragmentManager.findFragmentById(CourseMaterialResources.Id.fragment_container)

    /**
     * The saved file sits in a folder named after the token, notes, and is named after the
     * material's name and extension.
     */
    private val notesFile get() = File(StoragePaths.instance.getDirectory() + File.separator + "notes", "Notes.pdf")

    @After
    fun stopServer() {
        // The property is cleared before the server closes.
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun aMaterialOpenedOnWifiIsDownloadedFromTheServerAndPreviewed() {
        // The network is set before the route opens, so the activity sees Wi-Fi from its start.
        connect(ConnectivityManager.TYPE_WIFI)
        val activity = openNotes()
        idleUntil { shown(activity) is PdfPreviewFragment }

        assertTrue(shown(activity) is PdfPreviewFragment)
        // The saved file matches the served bytes exactly.
        assertArrayEquals(pdf, notesFile.readBytes())
        assertTrue(allTexts(activity.findViewById(CourseMaterialResources.Id.title_bar)).contains("Notes.pdf"))
    }

    @Test
    fun onAMobileNetworkTheFileDownloadsOnlyWhenTheUserConfirmsIt() {
        connect(ConnectivityManager.TYPE_MOBILE)
        val activity = openNotes()
        // Waits for the download page and its view, so the button below can be found.
        idleUntil { shown(activity) is MaterialDownloadFragment && shown(activity)?.view != null }
        // Gives any unprompted download time to start before checking that the file is still
        // absent.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shown(activity) is MaterialDownloadFragment)
        assertFalse(notesFile.exists())

        activity.findViewById<TextView>(CourseMaterialResources.Id.tv_download).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Clicking download only opens the confirmation dialog; no file is written yet.
        assertFalse(notesFile.exists())
        dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm).performClick()
        // Only the confirm click starts the download that leads to the preview.
        idleUntil { shown(activity) is PdfPreviewFragment }

        assertTrue(shown(activity) is PdfPreviewFragment)
        assertArrayEquals(pdf, notesFile.readBytes())
    }

    /**
     * Collects the text of every TextView in a depth-first walk, in child order.
     */
    private fun allTexts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
