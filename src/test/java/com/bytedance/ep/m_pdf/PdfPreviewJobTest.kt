package com.bytedance.ep.m_pdf

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_pdf.preview.PdfPreviewFragment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The PDF service's preview (as the service registry hands it on): a PDF that is already on disk
 * is shown without a download.
 */
@RunWith(RobolectricTestRunner::class)
class PdfPreviewJobTest {

    @Test
    fun aPdfAlreadyOnDiskIsPublishedAndTheLoadingEnds() {
        // as the app's start does: the ui kit's views read the app through its holder
        val file = File(RuntimeEnvironment.getApplication().filesDir, "notes.pdf").apply { writeText("%PDF-1.4\n%%EOF\n") }
        val fragment = PdfService().getPdfPreviewFragment(7L, "http://127.0.0.1:9/none.pdf", file.path) as PdfPreviewFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(file.path, fragment.getLocalFilePath())
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.loadingView).visibility)
    }
}
