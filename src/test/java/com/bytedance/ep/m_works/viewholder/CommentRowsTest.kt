/*
 * Builds a comment list by hand in a plain Activity: an ItemList adapter on a RecyclerView
 * receives a count row and one teacher comment with two pictures. The list is measured and laid
 * out so its holders exist. The test reads the rendered rows, lays out the nested picture list and
 * clicks its second picture to check the gallery Intent.
 */
package com.bytedance.ep.m_works.viewholder

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.m_works.R
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.Image
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.ImageUrl
import com.bytedance.ep.rpc_idl.model.ep.modeluser.User
import com.bytedance.ep.rpc_idl.model.ep.modelworks.MediaInfo
import com.bytedance.ep.rpc_idl.model.ep.modelworks.WorksCommentInfo
import com.bytedance.ep.rpc_idl.model.ep.works_common.MediaType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The works detail page's comment rows: a teacher's comment with its count, text and pictures; a picture opens the gallery at it. */
@RunWith(RobolectricTestRunner::class)
class CommentRowsTest {

    private fun image(uri: String) = MediaInfo(
        mediaType = MediaType.Image.value,
        image = Image(uri = uri, urlList = listOf(ImageUrl(url = "http://127.0.0.1/$uri.png")))
    )

    @Test
    fun aTeachersCommentShowsWithItsPicturesAndAPictureOpensTheGallery() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val activity = controller.get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = ItemList()
        list.adapter = adapter
        activity.setContentView(list)
        val comment = WorksCommentInfo(
            commentId = "c1",
            teacher = User(name = "Ms. Lin"),
            text = "Lovely colours, try a bigger sun.",
            mediaList = listOf(image("p1"), image("p2"))
        )
        // The count row sits at position 0 and the comment row at position 1, which the holder
        // lookups below rely on.
        adapter.setNewData(listOf(WorksCountItem(1), CommentItem(comment)))
        // EXACTLY specs give the list a fixed 1080x1920 size so both rows are bound, and idling
        // the looper then runs any work the binding posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Comments (1)", (list.findViewHolderForAdapterPosition(0)!!.itemView as TextView).text.toString())
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Ms. Lin", row.findViewById<TextView>(R.id.comment_name).text.toString())
        // The comment carries no audio, so its audio view is expected to be hidden.
        assertEquals(View.GONE, row.findViewById<View>(R.id.comment_audio).visibility)
        val medias = row.findViewById<RecyclerView>(R.id.comment_medias)
        assertEquals(View.VISIBLE, medias.visibility)
        // The nested picture list needs its own measure and layout before its holders can be
        // looked up.
        medias.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        medias.layout(0, 0, 900, 600)
        assertEquals(2, medias.adapter!!.itemCount)

        medias.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The gallery start is accepted from either the activity's queue or the application's
        // queue.
        val gallery = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals("com.bytedance.ep.m_gallery.GalleryActivity", gallery.component!!.className)
        val media = (gallery.getSerializableExtra("media_list") as GalleryParams).media!!
        // The gallery opens at index 1 because the second picture was clicked, and its list keeps
        // both pictures in the comment's order.
        assertEquals(1, media.initialIndex)
        assertEquals(listOf("p1", "p2"), media.mediaList!!.map { it.imageModel!!.uri })
        controller.pause().stop().destroy()
    }
}
