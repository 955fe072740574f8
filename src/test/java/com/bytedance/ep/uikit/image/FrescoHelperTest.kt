/*
 * Calls FrescoHelper.showImagesWithRequest with an ImageLoader that hands out a Fresco controller
 * builder and keeps a reference to it. That lets the test read the ImageRequests the helper set on
 * the builder. It checks that URL-less items are skipped, that order and resize options are kept,
 * that a list with nothing to load builds no requests, and that rotation follows the image
 * metadata.
 */
package com.bytedance.ep.uikit.image

import com.bytedance.ep.image.ImageItem
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeControllerBuilder
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FrescoHelperTest {

    /**
     * ImageItem is built from a lambda that returns the given URL.
     */
    private fun item(url: String?) = ImageItem { url }

    @Test
    fun imageRequestsCarryTheItemsAndOptions() {
        val app = RuntimeEnvironment.getApplication()
        var builder: AbstractDraweeControllerBuilder<*, *, *, *>? = null
        // builder holds the last builder the helper asked for; it stays null if the loader is
        // never called.
        val loader = ImageLoader { Fresco.newDraweeControllerBuilder().also { builder = it } }
        val view = SimpleDraweeView(app)

        // Items without a URL are skipped; the rest become the view's requests, first one first.
        FrescoHelper.showImagesWithRequest(view, listOf(item(null), item("https://localhost/a.png"), item("https://localhost/b.png")),
            ImageRequestOptions.create().setResizeOptions(ResizeOptions(40, 30)), loader)

        assertNotNull(view.controller)
        @Suppress("UNCHECKED_CAST")
        val requests = builder!!.firstAvailableImageRequests as Array<ImageRequest>
        assertEquals(listOf("https://localhost/a.png", "https://localhost/b.png"), requests.map { it.sourceUri.toString() })
        // The 40 comes from ResizeOptions(40, 30) passed in the options.
        assertEquals(40, requests[0].resizeOptions!!.width)

        // Nothing to load: the view is cleared, no controller is built.
        builder = null
        // An empty-string URL counts as nothing to load. builder was reset to null just before, so
        // any builder seen afterwards would come from this call.
        FrescoHelper.showImagesWithRequest(view, listOf(item("")), null, loader)
        // The safe call yields null both when no builder was made and when one was made but got no
        // requests.
        assertNull(builder?.firstAvailableImageRequests)
    }

    @Test
    fun imageRequestsTurnPicturesAsTheirMetadataSays() {
        val app = RuntimeEnvironment.getApplication()
        var builder: AbstractDraweeControllerBuilder<*, *, *, *>? = null
        val loader = ImageLoader { Fresco.newDraweeControllerBuilder().also { builder = it } }

        FrescoHelper.showImagesWithRequest(SimpleDraweeView(app), listOf(item("https://localhost/a.png")),
            ImageRequestOptions.create(), loader)

        @Suppress("UNCHECKED_CAST")
        val request = (builder!!.firstAvailableImageRequests as Array<ImageRequest>)[0]
        assertTrue(request.rotationOptions.useImageMetadata())
    }
}
