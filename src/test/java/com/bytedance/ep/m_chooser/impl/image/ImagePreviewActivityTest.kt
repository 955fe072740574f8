/*
 * Checks ImagePreviewActivity opened through its launch helper. The counter, the edit button and
 * the pages follow the item on screen. The delete button removes that item from the same list the
 * caller passed in, as the caller's list is checked directly. Both tests start from a picture, a
 * gif (type 2) and another picture, and end by destroying the activity through its controller.
 */
package com.bytedance.ep.m_chooser.impl.image

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.bytedance.ep.MediaModel
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.image.photodraweeview.PhotoDraweeView
import com.bytedance.ep.m_chooser.StringResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class ImagePreviewActivityTest {

    /**
     * Returns a fresh mutable list on each call, because deleting in the preview shrinks it.
     */
    private fun pictureGifPicture() = mutableListOf<IChooserModel>(
        ChooserModelImpl(MediaModel(1).apply { type = 0; filePath = "/sdcard/DCIM/1.jpg" }),
        ChooserModelImpl(MediaModel(2).apply { type = 2; filePath = "/sdcard/DCIM/2.gif" }),
        ChooserModelImpl(MediaModel(3).apply { type = 0; filePath = "/sdcard/DCIM/3.jpg" })
    )

    /** Opens the preview from a host screen at the given index, through its launch. */
    private fun open(models: MutableList<IChooserModel>, index: Int): ActivityController<ImagePreviewActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImagePreviewActivity.launch(host, models, index)
        // The intent launch recorded on the host becomes the preview's own intent, and setup runs
        // it through create, start and resume.
        return Robolectric.buildActivity(ImagePreviewActivity::class.java, shadowOf(host).nextStartedActivity).setup()
    }

    @Test
    fun previewOpensAtTheTappedPictureAndDeletesFromTheCallersList() {
        val models = pictureGifPicture()
        // Index 1 opens at the gif, so the counter shows position 2 of 3.
        val controller = open(models, 1)
        val preview = controller.get()
        val counter = preview.findViewById<TextView>(StringResources.ChooserIds.counterText)
        val edit = preview.findViewById<View>(StringResources.ChooserIds.editButton)

        assertEquals("2/3", counter.text.toString())
        // only pictures (type 0) can be edited: the gif has no edit button
        assertEquals(View.GONE, edit.visibility)

        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        // Deleting the gif leaves 1.jpg and 3.jpg. The same index now shows 3.jpg as position 2 of
        // 2, and since it is a picture its edit button reappears.
        assertEquals(listOf(1L, 3L), models.map { it.id })
        assertEquals("2/2", counter.text.toString())
        assertEquals(View.VISIBLE, edit.visibility)

        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        // The first of these two deletes removes 3.jpg and the second removes 1.jpg, emptying the
        // list.
        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        // deleting the last picture closes the preview
        assertTrue(models.isEmpty())
        assertTrue(preview.isFinishing)
        // The rest of the lifecycle is driven through the controller so the activity ends
        // destroyed.
        controller.pause().stop().destroy()
    }

    @Test
    fun deletingAPictureRebuildsThePagesAfterIt() {
        val controller = open(pictureGifPicture(), 0)
        val preview = controller.get()
        val pager = preview.findViewById<ViewGroup>(StringResources.ChooserIds.viewPager)
        // a picture's page can zoom (PhotoDraweeView), the gif's cannot; pages in position order
        fun zoomablePages() = pager.children.sortedBy { it.tag as Int }.map { it is PhotoDraweeView }.toList()
        // At index 0 only pages 0 and 1 exist: 1.jpg, which can zoom, and the gif, which cannot.
        assertEquals(listOf(true, false), zoomablePages())

        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        // the gif moves to page 0 and the offscreen page 1 now shows 3.jpg
        assertEquals(listOf(false, true), zoomablePages())
        controller.pause().stop().destroy()
    }
}
