/*
 * Seeds one PDF as base64 course material on an in-process API server and opens the preview route
 * with a download URL pointing at it. It then polls until the fragment reports a local file.
 * Finally it compares that file byte for byte with what was seeded and searches the title bar's
 * texts for the file name given to the route.
 */
package com.bytedance.ep.m_pdf.preview

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_pdf.R
import com.bytedance.router.SmartRouter
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.JsonObject
import epserver.ApiServer
import java.io.File
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The PDF preview opened by its route with a file the server serves: it is downloaded, shown and named in the title. */
@RunWith(RobolectricTestRunner::class)
class PdfPreviewActivityTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * A minimal PDF body; the same bytes are stored base64-encoded on the server and compared with
     * the downloaded file.
     */
    private val pdf = "%PDF-1.4\n1 0 obj<</Type/Catalog>>endobj\n%%EOF\n".toByteArray()

    @Before
    fun startServer() {
        server = ApiServer.start(0)
        System.setProperty(RetrofitUtils.SERVER_URL_PROPERTY, server.url())
        // The obj_token "notes" matches the token query parameter in the download URL that the
        // test routes with.
        server.store().table("course_material", "id").insert(JsonObject().apply {
            addProperty("course_id", 3)
            addProperty("obj_token", "notes")
            addProperty("content_type", "application/pdf")
            addProperty("content_base64", Base64.getEncoder().encodeToString(pdf))
        })
    }

    @After
    fun stopServer() {
        System.clearProperty(RetrofitUtils.SERVER_URL_PROPERTY)
        server.close()
    }

    @Test
    fun theServersPdfIsDownloadedAndShownUnderItsName() {
        // The route's parameters carry the download URL and the display name; the activity is then
        // built from the intent the application recorded as started.
        assertTrue(SmartRouter.buildRoute(app, "//pdf_preview")
            .withParam("pdf_download_path", server.url() + "/ep/student/material/file/?token=notes")
            .withParam("pdf_download_file_name", "Notes.pdf").open())
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(PdfPreviewActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.pdf_fragment_container) as PdfPreviewFragment

        // Polls for up to 30 seconds, sleeping 20 ms and draining the main looper on each pass,
        // until the fragment has a local path.
        val deadline = System.currentTimeMillis() + 30_000
        while (fragment.getLocalFilePath() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }

        assertArrayEquals(pdf, File(fragment.getLocalFilePath()!!).readBytes())
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loadingView).visibility)
        val title = activity.findViewById<View>(R.id.title_bar)
        assertTrue(allTexts(title).contains("Notes.pdf"))
    }

    /**
     * Collects the text of every TextView under the view, depth first; any other leaf adds
     * nothing.
     */
    private fun allTexts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
