/*
 * Checks the crop flow under Robolectric. A helper writes a 200x100 PNG to the cache directory and
 * asks the registered IImageCropService to crop it into a second cache file. It then confirms that
 * ImageCropActivity was the activity started and builds that activity from the captured intent.
 * Each test clicks the confirm view, then checks the list of callback outcomes and the written
 * file.
 */
package com.bytedance.ep.imagecropper

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.bytedance.ep.i_imagecropper.IImageCropService
import com.bytedance.ep.i_imagecropper.ImageCropCallback
import com.bytedance.news.common.service.manager.ServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** The crop service as the program finds it: its screen crops the picture into the output and tells the caller. */
@RunWith(RobolectricTestRunner::class)
class ImageCropActivityTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    /**
     * A getter, so each access builds a new File for the same path in the application's cache
     * directory. The tests compare its Uri with the one the success callback reports.
     */
    private val output get() = File(app.cacheDir, "out.png")
    /**
     * Each callback method appends one string here, so comparing the whole list also proves that
     * no cancel, error or second success arrived.
     */
    private val told = mutableListOf<String>()

    /** Asks the crop service to crop a 200x100 picture into [output]; the screen it opens. */
    private fun openTheCropScreen(): ActivityController<ImageCropActivity> {
        val input = File(app.cacheDir, "in.png")
        input.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val callback = object : ImageCropCallback {
            override fun onCropSuccess(cropUrl: Uri) { told += "success $cropUrl" }
            override fun onCropCancel() { told += "cancel" }
            override fun onCropError(errorMsg: String) { told += "error $errorMsg" }
        }
        // The !! fails the test at once if the registry holds no crop service.
        ServiceManager.getService(IImageCropService::class.java)!!
            .cropImage(app, Uri.fromFile(input), callback, Uri.fromFile(output))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ImageCropActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(ImageCropActivity::class.java, intent).setup()
    }

    @Test
    fun theCropScreenWritesTheCroppedPictureAndTellsTheCaller() {
        val screen = openTheCropScreen().get()
        screen.findViewById<View>(R.id.image_crop_confirm)!!.performClick()
        assertEquals(listOf("success ${Uri.fromFile(output)}"), told)
        assertTrue(output.length() > 0)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRotatedCropScreenTellsTheCallerOnlyTheCrop() {
        // recreate() destroys and rebuilds the activity before the click. The exact-list assertion
        // below then fails if the rebuilt screen reports the crop twice, or also reports a cancel
        // or error.
        val screen = openTheCropScreen().recreate().get()
        screen.findViewById<View>(R.id.image_crop_confirm)!!.performClick()
        assertEquals(listOf("success ${Uri.fromFile(output)}"), told)
    }
}
