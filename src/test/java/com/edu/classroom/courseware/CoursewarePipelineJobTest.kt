/*
 * Runs CoursewarePipeline.submitImageFetch2 against page images stored as base64 PNGs in the test
 * server's classroom_courseware_file table and served by file_key. Each test starts the test room,
 * calls CoursewarePipeline.init, and registers StatFs stats for the images directory before
 * fetching. The cases are a repeat fetch that must return the same Bitmap, a leftover temp file
 * longer than the page, and a 404 that must end in a NetFetcherException with no file left behind.
 */
package com.edu.classroom.courseware

import android.graphics.Bitmap
import android.graphics.Color
import com.edu.classroom.ClassroomTestRoom
import com.edu.classroom.courseware.api.imagepipeline.CoursewarePipeline
import com.edu.classroom.courseware.api.imagepipeline.producers.ImageRequest2
import com.edu.classroom.courseware.api.imagepipeline.producers.resolveCacheKey
import com.edu.classroom.courseware.api.imagepipeline.producers.withUsedUrl
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetFetcherException
import com.edu.classroom.courseware.api.imagepipeline.utils.network.NetworkFileDownloader
import com.edu.classroom.courseware.api.provider.keynote.normal.KeynoteFileDirs
import com.google.gson.JsonObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowStatFs

/**
 * The courseware pipeline as the classroom starts it (CoursewarePipeline.init): a page's image is
 * downloaded from the server replacement, decoded, and then served again from the memory cache.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoursewarePipelineJobTest {

    @Test
    fun aPageImageIsDownloadedOnceThenServedFromTheMemoryCache() {
        ClassroomTestRoom.start("courseware")
        CoursewarePipeline.init(RuntimeEnvironment.getApplication())
        // the test device's storage has room for the page files
        ShadowStatFs.registerStats(KeynoteFileDirs.getImagesDir()!!, 1024, 1024, 1024)
        // An 8x6 image in a single color, so the size and any pixel can be checked after the round
        // trip.
        val page = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // PNG at quality 100 is lossless, so the decoded pixel must equal Color.RED exactly.
        val png = ByteArrayOutputStream().also { page.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        ClassroomTestRoom.server.store().table("classroom_courseware_file", "id").insert(JsonObject().apply {
            addProperty("file_key", "page-1")
            addProperty("content_type", "image/png")
            addProperty("content_base64", Base64.getEncoder().encodeToString(png))
        })
        val url = ClassroomTestRoom.server.url() + "/classroom/courseware/v1/file/?file_key=page-1"

        // The requested 8x6 matches the stored image, so width and height are expected unchanged.
        val first = ClassroomTestRoom.await(CoursewarePipeline.submitImageFetch2(url, 8, 6, "token", null))
        assertEquals(8, first.get().width)
        assertEquals(6, first.get().height)
        assertEquals(Color.RED, first.get().getPixel(3, 3))

        val second = ClassroomTestRoom.await(CoursewarePipeline.submitImageFetch2(url, 8, 6, "token", null))
        // assertSame, not equality: the second fetch must return the very Bitmap object from the
        // first, which a memory-cache hit gives and a new decode would not.
        assertSame(first.get(), second.get())
    }

    @Test
    fun aPageWhoseEarlierDownloadLeftALongerTempFileIsDownloadedWhole() {
        ClassroomTestRoom.start("courseware")
        CoursewarePipeline.init(RuntimeEnvironment.getApplication())
        ShadowStatFs.registerStats(KeynoteFileDirs.getImagesDir()!!, 1024, 1024, 1024)
        val page = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        val png = ByteArrayOutputStream().also { page.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        ClassroomTestRoom.server.store().table("classroom_courseware_file", "id").insert(JsonObject().apply {
            addProperty("file_key", "page-3")
            addProperty("content_type", "image/png")
            addProperty("content_base64", Base64.getEncoder().encodeToString(png))
        })
        val url = ClassroomTestRoom.server.url() + "/classroom/courseware/v1/file/?file_key=page-3"
        // an earlier download of the page stopped with more bytes in its temp file than the page has
        val request = ImageRequest2(url, 8, 6).withUsedUrl(CoursewarePipeline.requestOptions, url)
        File(KeynoteFileDirs.getImagesDir()!!).mkdirs()
        // The temp file is named by the request's cache key plus its extension plus ".temp",
        // computed with the pipeline's own request options so the fetch meets this file. It is 100
        // bytes longer than the PNG.
        File(KeynoteFileDirs.getImagesDir()!!, request.resolveCacheKey(CoursewarePipeline.requestOptions) + request.extension + ".temp")
            .writeBytes(ByteArray(png.size + 100))

        val image = ClassroomTestRoom.await(CoursewarePipeline.submitImageFetch2(url, 8, 6, "token", null))
        // A blue pixel means the image decoded from a whole new download, not from the leftover
        // bytes.
        assertEquals(Color.BLUE, image.get().getPixel(3, 3))
    }

    @Test
    fun aPageTheServerLacksFailsWithTheResponseErrorAndLeavesNoFile() {
        ClassroomTestRoom.start("courseware")
        CoursewarePipeline.init(RuntimeEnvironment.getApplication())
        ShadowStatFs.registerStats(KeynoteFileDirs.getImagesDir()!!, 1024, 1024, 1024)
        // a path the server does not serve: HTTP 404
        val url = ClassroomTestRoom.server.url() + "/classroom/courseware/v1/gone/page-2.webp"

        // No token is passed here, unlike the other two fetches.
        val observer = CoursewarePipeline.submitImageFetch2(url, 8, 6, null, null).test()
        // Waits for either outcome, so an unexpected success fails at single() below instead of
        // hanging.
        ClassroomTestRoom.idleUntil { observer.errorCount() > 0 || observer.valueCount() > 0 }

        val error = observer.errors().single() as NetFetcherException
        // The error code must be NetworkFileDownloader.ERROR_RESPONSE, the one the test expects
        // for the 404 answer.
        assertEquals(NetworkFileDownloader.ERROR_RESPONSE, error.errorCode)
        // No entry in the images directory may start with page-2 after the failed download.
        assertFalse(File(KeynoteFileDirs.getImagesDir()!!).list().orEmpty().any { it.startsWith("page-2") })
    }
}
