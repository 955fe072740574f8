/*
 * Checks how the map given to ChooserConfig.applyLimits decides what isMediaAllowed accepts, and
 * that each refusal shows a toast naming its reason. The limits live on a shared object, so each
 * applyLimits call replaces all earlier values. Keys it lacks fall back to their defaults.
 */
package com.bytedance.ep.m_chooser

import android.app.Application
import com.bytedance.ep.MediaModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ChooserConfigTest {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds a picture (type 0) with the given path and byte size; the default 800x600 gives a
     * ratio of about 1.33.
     */
    private fun image(path: String, size: Long, width: Int = 800, height: Int = 600) = MediaModel(1).apply {
        type = 0
        filePath = path
        fileSize = size
        this.width = width
        this.height = height
    }

    @Test
    fun theLimitsDecideWhichMediaMayBeChosenAndTellWhy() {
        // max_image_size 1 lets 500 000 bytes through and refuses 2 000 000. A scale of 2.0 allows
        // 800/600 but refuses 900/300 = 3.0. The format "JPG" matches the .jpg paths but not .png.
        ChooserConfig.applyLimits(mapOf("image_format_list" to listOf("JPG"), "max_image_size" to 1, "max_image_scale" to 2.0))

        assertTrue(ChooserConfig.isMediaAllowed(context, image("/sdcard/a.jpg", 500_000)))
        assertNull(ShadowToast.getTextOfLatestToast())

        assertFalse(ChooserConfig.isMediaAllowed(context, image("/sdcard/b.jpg", 2_000_000)))
        // The size message is formatted with the limit as the Long 1.
        assertEquals(context.getString(R.string.chooser_image_size_exceeded, 1L), ShadowToast.getTextOfLatestToast())

        assertFalse(ChooserConfig.isMediaAllowed(context, image("/sdcard/c.jpg", 500_000, width = 900, height = 300)))
        assertEquals(context.getString(R.string.chooser_image_ratio_unsupported), ShadowToast.getTextOfLatestToast())

        assertFalse(ChooserConfig.isMediaAllowed(context, image("/sdcard/d.png", 500_000)))
        assertEquals(context.getString(R.string.chooser_image_format_unsupported), ShadowToast.getTextOfLatestToast())

        // A video with no video formats listed is never allowed.
        val video = image("/sdcard/e.mp4", 500_000).apply { type = 1; duration = 10_000 }
        assertFalse(ChooserConfig.isMediaAllowed(context, video))
        assertEquals(context.getString(R.string.chooser_video_unsupported), ShadowToast.getTextOfLatestToast())

        // New limits replace all the old ones: without a format list no image passes.
        ChooserConfig.applyLimits(emptyMap<String, Any>())
        // An empty map restores the default size limit.
        assertEquals(10485760L, ChooserConfig.maxImageSize)
        // A null context is accepted; the call still simply returns false.
        assertFalse(ChooserConfig.isMediaAllowed(null, image("/sdcard/a.jpg", 500_000)))
    }
}
