/*
 * Runs the registered chooser service against a content provider serving one picture row. The
 * picture should reach the caller's callback either from the grid's select view and finish button
 * or from the preview's done button. Each test grants storage permissions, writes the picture to
 * the cache folder and registers its row. It then clears earlier selections, asks the service for
 * the chooser, and builds the activity the service started. The grid fills later, so openChooser
 * waits until the first cell's image carries the picture's path as its tag; the file is deleted
 * after each test.
 */
package com.bytedance.ep.m_chooser.impl.view

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.ep.MediaManagerTest.DeviceMediaStore
import com.bytedance.ep.i_chooser.ChooserConfig
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.m_chooser.R
import com.bytedance.ep.m_chooser.impl.preview.PreviewChooserActivity
import com.bytedance.ep.rpc_idl.awaitOnMainLooper
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The picture chooser as the start registers it: the device's pictures in a grid, one picked and handed back. */
@RunWith(RobolectricTestRunner::class)
class PublishChooserActivityTest {

    private lateinit var picture: String
    /**
     * Filled by the config's callback with the chosen models; it stays null until that callback
     * runs.
     */
    private var chosen: List<IChooserModel>? = null

    /**
     * Puts a picture on the device and opens the chooser, as the homework page asks for up to three pictures;
     * the grid shows it once the media manager has read the device (it shows what it read before until then).
     */
    private fun openChooser(): Pair<PublishChooserActivity, RecyclerView.ViewHolder> {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        picture = File(app.cacheDir, "picked.jpg").apply { writeText("x") }.path
        // rows is shared across tests, so it is emptied before the single picture row is added.
        DeviceMediaStore.rows.clear()
        // The row is keyed by the images content URI: id 5, the file path under _data, size,
        // dimensions and mime type.
        DeviceMediaStore.rows += MediaStore.Images.Media.EXTERNAL_CONTENT_URI to mapOf("_id" to 5L, "_data" to picture,
            "date_modified" to 100L, "mime_type" to "image/jpeg", "_size" to 1L, "width" to 300, "height" to 200)
        // Registered under MediaStore.AUTHORITY, so queries for the images URI reach this
        // provider.
        Robolectric.setupContentProvider(DeviceMediaStore::class.java, MediaStore.AUTHORITY)

        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One column and a single picture leave the grid with one cell at position 0, and a
        // maximum count of 1.
        val config = ChooserConfig.Builder().setDefaultType(3).setMaxCount(1).setColumnCount(1)
            .setCallback { result, _ -> chosen = result }.build()
        // The media chosen before stay chosen in the media manager until a caller clears them.
        val service = ServiceManager.getService(IChooserService::class.java)!!
        service.clearSelectState()
        // The service starts the chooser from caller with a jpg format limit; the started intent
        // is then taken from the caller's shadow.
        service.selectPublishChooser(caller, config, mapOf("image_format_list" to listOf("jpg")))
        val chooser = Robolectric.buildActivity(PublishChooserActivity::class.java, shadowOf(caller).nextStartedActivity)
            .setup().visible().get()
        val grid = grid(chooser)
        // Waiting for the tag to equal this test's path keeps a cell bound from an earlier read
        // from passing the check.
        awaitOnMainLooper { grid.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.media_image)?.tag == picture }
        return chooser to grid.findViewHolderForAdapterPosition(0)!!
    }

    @After
    fun removePicture() {
        File(picture).delete()
    }

    private fun grid(chooser: Activity) = chooser.findViewById<RecyclerView>(R.id.chooser_media_list)

    @Test
    fun aPictureOfTheDeviceIsPickedInTheGridAndHandedToTheCaller() {
        val (chooser, cell) = openChooser()
        cell.itemView.findViewById<View>(R.id.select_view).performClick()
        chooser.findViewById<View>(R.id.tv_finish).performClick()
        // Idling runs any posted work, so the callback has fired before chosen is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(picture), chosen!!.map { it.filePath })
        assertTrue(chooser.isFinishing)
    }

    @Test
    fun aTappedPictureIsPreviewedAndDoneThereChoosesIt() {
        val (chooser, cell) = openChooser()
        cell.itemView.findViewById<View>(R.id.media_image).performClick()
        // Tapping the image rather than the select view opens the preview for a result.
        val opened = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(PreviewChooserActivity::class.java.name, opened.intent.component!!.className)

        val preview = Robolectric.buildActivity(PreviewChooserActivity::class.java, opened.intent).setup().visible().get()
        // The preview pages through the same media as the grid, so both report the same count.
        assertEquals(grid(chooser).adapter!!.itemCount, preview.findViewById<ViewPager>(R.id.preview_view_pager).adapter!!.count)
        preview.findViewById<View>(R.id.preview_done).performClick()
        assertTrue(preview.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(preview).resultCode)

        // The OK result is delivered by hand. The chooser then hands the picture to the callback,
        // because done in the preview chose it.
        shadowOf(chooser).receiveResult(opened.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(picture), chosen!!.map { it.filePath })
    }
}
