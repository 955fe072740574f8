/*
 * Backs the media store with a fake provider whose rows the test fills, then has MediaManager load
 * them and waits for its listener. The rows are dated 100 (an existing jpg), 300 (a gif whose file
 * does not exist) and 200 (an existing mp4). Dropping the missing gif and sorting newest first
 * leaves the video, id 3, before the image, id 1.
 */
package com.bytedance.ep

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.bytedance.common.utility.concurrent.ExecutorProvider
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** The chooser's media: MediaManager loads the device's pictures and videos from the media store, newest first, dropping missing files. */
@RunWith(RobolectricTestRunner::class)
class MediaManagerTest {

    /** The device's media store as a test fills it: rows of the image and video tables. */
    class DeviceMediaStore : ContentProvider() {
        override fun onCreate() = true
        /**
         * Ignores selection, arguments and sort order, so any filtering and the newest-first order
         * come from the manager. Rows whose uri matches exactly are returned with columns in
         * projection order, and a column a row lacks gives null.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
            val cursor = MatrixCursor(projection)
            rows.filter { it.first == uri }.forEach { row -> cursor.addRow(projection!!.map { row.second[it] }) }
            return cursor
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Kept in the companion so the provider instance Robolectric creates reads the same
             * list the test fills.
             */
            val rows = mutableListOf<Pair<Uri, Map<String, Any?>>>()
        }
    }

    /**
     * Writes one character so the file exists and returns its path; "/gone.gif" is never created.
     */
    private fun file(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText("x") }.path

    @Test
    fun picturesAndVideosOfTheMediaStoreAreLoadedNewestFirstWithoutMissingFiles() {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val videos = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        DeviceMediaStore.rows += images to mapOf("_id" to 1L, "_data" to file("old.jpg"), "date_modified" to 100L, "mime_type" to "image/jpeg", "_size" to 1L, "width" to 30, "height" to 20)
        DeviceMediaStore.rows += images to mapOf("_id" to 2L, "_data" to "/gone.gif", "date_modified" to 300L, "mime_type" to "image/gif", "_size" to 1L, "width" to 30, "height" to 20)
        DeviceMediaStore.rows += videos to mapOf("_id" to 3L, "_data" to file("new.mp4"), "date_modified" to 200L, "mime_type" to "video/mp4", "_size" to 1L, "width" to 640, "height" to 360, "duration" to 5000L)
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)

        MediaManager.init(RuntimeEnvironment.getApplication(), ExecutorProvider.getExecutor())
        // The manager may hold what an earlier test read, so the test waits for this load's answer.
        var done = false
        MediaManager.getInstance().addLoadListener { _, _ -> done = true }
        // The same 3 is passed to getMediaList when the result is read back.
        MediaManager.getInstance().loadMedia(3, -1, -1, true)
        awaitOnMainLooper { done }

        val loaded = MediaManager.getInstance().getMediaList(3)
        assertEquals(listOf(3L, 1L), loaded.map { it.id })
        // Type 1 goes with the video row and 0 with the image row.
        assertEquals(listOf(1, 0), loaded.map { it.type })
        assertEquals(5000L, loaded[0].duration)
        assertEquals(30, loaded[1].width)
    }
}
