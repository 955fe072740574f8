/*
 * Checks RecyclerViewVisibilityHelper against a real RecyclerView whose holders implement
 * VisibilityListener. Hiding the list should tell every attached holder false, and showing it
 * again should tell true only to holders inside the list's bounds. A layout manager with extra
 * space below attaches rows past the bottom edge. This lets the test tell shown holders apart from
 * attached but off-screen ones and from holders that are not attached at all.
 */
package com.bytedance.ep.basebusiness.page

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.uikit.base.VisibilityListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecyclerViewVisibilityHelperTest {

    /**
     * Records every visibility call in order, so the test can compare the whole sequence each
     * holder heard.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view), VisibilityListener {
        val heard = mutableListOf<Boolean>()
        override fun onVisibilityChanged(isVisible: Boolean) {
            heard += isVisible
        }
    }

    @Test
    fun theShownItemsHearThatTheirListWasShownOrHidden() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holders = mutableListOf<Holder>()
        // 20 rows of 100 px in a list 350 px high, scrolled by 50 px, laying out 200 px more below
        // it: rows 0 to 3 are in it (row 0 half cut off), the next two attached below it
        val list = RecyclerView(screen).apply {
            layoutManager = object : LinearLayoutManager(screen) {
                // Index 0 is extra space above the list and index 1 is extra space below it, so
                // 200 px more rows are laid out past the bottom edge only.
                override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
                    extraLayoutSpace[0] = 0
                    extraLayoutSpace[1] = 200
                }
            }
            adapter = object : RecyclerView.Adapter<Holder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    Holder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100) })
                        .also { holders += it }
                override fun onBindViewHolder(holder: Holder, position: Int) {}
                override fun getItemCount() = 20
            }
        }
        screen.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 350))
        shadowOf(Looper.getMainLooper()).idle()
        list.scrollBy(0, 50)
        shadowOf(Looper.getMainLooper()).idle()
        val shown = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as Holder }
        // After the 50 px scroll, row 0 spans -50 to 50 and row 3 spans 250 to 350, so both pass.
        // Row 4 starts at 350, fails top < 350, and counts as attached only.
        val inside = shown.filter { it.itemView.bottom > 0 && it.itemView.top < 350 }
        assertEquals(4, inside.size)
        assertTrue(shown.size > inside.size)

        RecyclerViewVisibilityHelper.setItemVisibility(list, false)
        RecyclerViewVisibilityHelper.checkVisibleItems(list, true)
        for (holder in holders) {
            // Holders inside the bounds hear false then true, attached ones outside the bounds
            // hear only false, and any other holder the adapter created hears nothing.
            val expected = when (holder) {
                in inside -> listOf(false, true)
                in shown -> listOf(false)
                else -> emptyList()
            }
            assertEquals(expected, holder.heard)
        }
    }
}
