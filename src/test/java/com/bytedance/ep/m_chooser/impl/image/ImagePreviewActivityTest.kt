package com.bytedance.ep.m_chooser.impl.image

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.bytedance.ep.MediaModel
import com.bytedance.ep.i_chooser.IChooserModel
import com.bytedance.ep.m_chooser.StringResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImagePreviewActivityTest {

    @Test
    fun previewOpensAtTheTappedPictureAndDeletesFromTheCallersList() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val models = mutableListOf<IChooserModel>(
            ChooserModelImpl(MediaModel(1).apply { type = 0; filePath = "/sdcard/DCIM/1.jpg" }),
            ChooserModelImpl(MediaModel(2).apply { type = 2; filePath = "/sdcard/DCIM/2.gif" }),
            ChooserModelImpl(MediaModel(3).apply { type = 0; filePath = "/sdcard/DCIM/3.jpg" })
        )
        ImagePreviewActivity.launch(host, models, 1)
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup()
        val preview = controller.get()
        val counter = preview.findViewById<TextView>(StringResources.ChooserIds.counterText)
        val edit = preview.findViewById<View>(StringResources.ChooserIds.editButton)

        assertEquals("2/3", counter.text.toString())
        // only pictures (type 0) can be edited: the gif has no edit button
        assertEquals(View.GONE, edit.visibility)

        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        assertEquals(listOf(1L, 3L), models.map { it.id })
        assertEquals("2/2", counter.text.toString())
        assertEquals(View.VISIBLE, edit.visibility)

        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        preview.findViewById<View>(StringResources.ChooserIds.deleteButton).performClick()
        // deleting the last picture closes the preview
        assertTrue(models.isEmpty())
        assertTrue(preview.isFinishing)
        controller.pause().stop().destroy()
    }
}
