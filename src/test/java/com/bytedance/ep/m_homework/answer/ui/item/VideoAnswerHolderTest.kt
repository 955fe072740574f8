/*
 * Checks that a payload-only rebind of the video answer holder shows the upload mask on Failure
 * and hides it on Success.
 */
package com.bytedance.ep.m_homework.answer.ui.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.bytedance.ep.m_homework.HomeworkResources
import com.bytedance.ep.m_homework.model.UploadState
import com.bytedance.ep.m_homework.model.VisualMaterial
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VideoAnswerHolderTest {

    @Test
    fun theUploadMaskFollowsTheNewUploadState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Inflated with no parent, since the holder is used outside any RecyclerView.
        val holder = VideoAnswerHolder(LayoutInflater.from(activity).inflate(HomeworkResources.LayoutRes.videoAnswerItem, null))
        val item = VideoAnswerItem(VisualMaterial(1, 0, 0, "", "", 0, 0, "", "", null, 0, "", UploadState.Idle))
        holder.bind(item)
        val mask = holder.itemView.findViewById<View>(HomeworkResources.IdRes.uploadMask)

        // The payload list carries only the new upload state; the item passed is unchanged and
        // still holds Idle.
        holder.bindWithPayloads(item, listOf(UploadState.Failure))
        assertEquals(View.VISIBLE, mask.visibility)
        holder.bindWithPayloads(item, listOf(UploadState.Success))
        assertEquals(View.GONE, mask.visibility)
    }
}
