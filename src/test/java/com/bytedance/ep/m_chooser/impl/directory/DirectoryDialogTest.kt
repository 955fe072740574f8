/*
 * Checks that DirectoryManager groups media by parent folder, and that DirectoryDialog lists those
 * groups and reports the tapped one. Each media file is created under a JUnit TemporaryFolder,
 * which removes it after the test. The dialog's list is measured and laid out by hand and the main
 * looper idled, so the RecyclerView creates and binds its rows before they are read.
 */
package com.bytedance.ep.m_chooser.impl.directory

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.MediaModel
import com.bytedance.ep.m_chooser.StringResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DirectoryDialogTest {

    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun theFolderListShowsTheDevicesFoldersAndHandsBackTheTappedOne() {
        fun media(id: Long, type: Int, file: File) = MediaModel(id).apply {
            // Makes any missing parent folder and the file itself, so every path exists on disk.
            this.type = type; filePath = file.apply { parentFile!!.mkdirs(); createNewFile() }.path
        }
        val root = tmp.root
        val medias = listOf(
            media(1, 0, File(root, "Camera/1.jpg")),
            media(2, 1, File(root, "Movies/2.mp4")),
            media(3, 0, File(root, "Camera/3.jpg"))
        )
        val manager = DirectoryManager(medias)
        manager.refresh()
        val directories = manager.getDirectories()
        // "All" first, then the pictures and videos entries, then each folder in first-seen order.
        assertEquals(listOf("All", "All", "All", "Camera", "Movies"), directories.map { it.name })
        // Counts: all three media, two pictures (type 0), one video (type 1), then two in Camera
        // and one in Movies.
        assertEquals(listOf(3, 2, 1, 2, 1), directories.map { it.count })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        var chosen: DirectoryItem? = null
        val dialog = DirectoryDialog(activity, { chosen = it }, 0)
        // The all-media entry is passed as current, so its row is expected to show the selected
        // mark.
        dialog.setDirectories(directories, directories[0])
        dialog.show()
        dialog.setMaxListHeight(2000)
        val list = dialog.findViewById<RecyclerView>(StringResources.ChooserIds.directoryList)
        // A RecyclerView creates no child views until it is measured and laid out; 2000 px leaves
        // room for all five rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 2000)
        shadowOf(Looper.getMainLooper()).idle()

        // Child 4 is the fifth directory, the Movies folder.
        val movies = list.getChildAt(4)
        assertEquals("Movies", movies.findViewById<TextView>(StringResources.ChooserIds.directoryName).text.toString())
        assertEquals("1", movies.findViewById<TextView>(StringResources.ChooserIds.directoryCount).text.toString())
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(StringResources.ChooserIds.directorySelected).visibility)

        movies.performClick()
        // The tapped row reports its folder's path, so the path matches the video file's folder.
        assertEquals(medias[1].filePath.substringBeforeLast('/'), chosen!!.path)
        // The tap also moves the selection flag to the Movies entry only and dismisses the dialog.
        assertEquals(listOf(false, false, false, false, true), directories.map { it.isSelected })
        assertFalse(dialog.isShowing)
    }
}
