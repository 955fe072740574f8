package com.bytedance.ep.m_chooser.impl

import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ep.MediaManager
import com.bytedance.ep.MediaModel
import com.bytedance.ep.m_chooser.ChooserConfig
import com.bytedance.ep.m_chooser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Choosing in the chooser: a tap selects or deselects a picture, up to the caller's count, each passing the limits. */
@RunWith(RobolectricTestRunner::class)
class MediaChooserImplTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun picture(id: Long, name: String) = MediaModel(id).apply {
        type = 0
        filePath = File(context.cacheDir, name).apply { writeText("x") }.path
        mimeType = "image/jpeg"
        width = 800
        height = 600
    }

    @Test
    fun aTapSelectsUpToTheCountAndPastItNothingIsChosen() {
        MediaManager.init(context, ExecutorProvider.getExecutor())
        MediaManager.getInstance().clearSelected()
        ChooserConfig.applyLimits(mapOf("assets_type" to 1, "image_format_list" to listOf("jpg")))
        val a = picture(1, "a.jpg")
        val b = picture(2, "b.jpg")
        val c = picture(3, "c.jpg")

        // The second of two takes the last place.
        assertFalse(MediaChooserImpl.selectMedia(context, a, 2))
        assertTrue(MediaChooserImpl.selectMedia(context, b, 2))
        assertEquals(listOf(a, b), MediaManager.getInstance().selectedMedia)

        // Past the count nothing is added and the user is told the count.
        assertTrue(MediaChooserImpl.selectMedia(context, c, 2))
        assertEquals(listOf(a, b), MediaManager.getInstance().selectedMedia)
        assertEquals(context.getString(R.string.ask_question_watermark_error, 2), ShadowToast.getTextOfLatestToast())

        // A second tap deselects, and a picture the limits refuse is not chosen.
        assertFalse(MediaChooserImpl.selectMedia(context, a, 2))
        assertEquals(listOf(b), MediaManager.getInstance().selectedMedia)
        val gif = picture(4, "d.gif").apply { mimeType = "image/gif" }
        assertFalse(MediaChooserImpl.selectMedia(context, gif, 2))
        assertEquals(listOf(b), MediaManager.getInstance().selectedMedia)
    }
}
