/*
 * Puts a grouped chapter list inside StickyHeaderLayout in a real activity, scrolls it, and
 * inspects the view the layout adds above the list. The adapter acts as the layout's callback, and
 * pinned() treats the last child of the layout as the pinned header whenever it is not the list
 * itself. The main looper is idled after each scroll so the layout's posted updates run before the
 * asserts. The pinned view's text names its chapter, and its translationY shows how far the next
 * chapter's header has pushed it up. Turning isSticky off stops the layout from pinning anything.
 */
package com.bytedance.ep.basebusiness.uikit

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.AbstractViewItem
import com.bytedance.ep.basebusiness.recyclerview.BaseItemViewHolder
import com.bytedance.ep.basebusiness.recyclerview.DependencyContainer
import com.bytedance.ep.basebusiness.recyclerview.GroupedRecyclerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StickyHeaderLayoutTest {

    data class Row(val id: Long, val header: Boolean, val group: Long = -1)

    /**
     * Writes "row <id>" after the base bind, so a pinned view's text tells which chapter's header
     * it is.
     */
    class RowHolder(view: View) : BaseItemViewHolder<RowItem>(view) {
        override fun bind(item: RowItem) {
            super.bind(item)
            (itemView as TextView).text = "row ${item.data.id}"
        }
    }

    class RowItem(row: Row) : AbstractViewItem<Row>(row) {
        override fun isEnabled() = data.header
        override val sortOrder = 0L
        override val itemId = row.id
        override val stableId = row.group
        override fun createHolder(view: View) = RowHolder(view)
        /**
         * The platform simple_list_item_1 layout has a TextView as its root, which the cast in
         * RowHolder and pinned() depend on.
         */
        override fun getViewType() = android.R.layout.simple_list_item_1
    }

    /** Chapters (headers) with their lessons, as the lesson lists group them. */
    class ChapterAdapter : GroupedRecyclerAdapter<Row, RowItem>(DependencyContainer()) {
        override fun toHeaderItem(data: Row) = RowItem(data)
        override fun matchesItem(data: Row, item: RowItem?) = item?.data == data
    }

    @Test
    fun theTopRowsChapterIsPinnedAndTheNextChapterPushesItUp() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adapter = ChapterAdapter()
        // chapter 1 with 20 lessons, chapter 2 with 20 lessons
        adapter.setNewData((1L..2L).flatMap { c -> listOf(Row(c, true)) + (1L..20L).map { Row(c * 100 + it, false, c) } }.map { RowItem(it) })
        val list = RecyclerView(screen).apply {
            layoutManager = LinearLayoutManager(screen)
            this.adapter = adapter
        }
        val layout = StickyHeaderLayout(screen).apply { addView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600)) }
        screen.setContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
        layout.callback = adapter
        // The content is measured and laid out only when the looper runs.
        shadowOf(Looper.getMainLooper()).idle()
        fun pinned() = layout.getChildAt(layout.childCount - 1).takeIf { it !== list } as TextView?
        val rowHeight = list.getChildAt(0).height
        assertTrue(rowHeight > 0)

        // at the top chapter 1's own header shows: nothing pinned
        assertFalse(layout.isUpdatable)

        // three lessons of chapter 1 scrolled away: its header is pinned
        list.scrollBy(0, rowHeight * 3 + rowHeight / 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(layout.isUpdatable)
        assertEquals("row 1", pinned()!!.text.toString())
        // Chapter 2's header is still far below the pinned one, so the pinned header is not moved.
        assertEquals(0f, pinned()!!.translationY)

        // chapter 2's header half way under the pinned one pushes it up by that much
        list.scrollBy(0, rowHeight * 17)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("row 1", pinned()!!.text.toString())
        // After 3.5 + 17 = 20.5 rows of scrolling, chapter 2's header at index 21 starts 0.5 rows
        // from the top, so it overlaps half the pinned header and lifts it by rowHeight / 2.
        assertEquals(-(rowHeight / 2).toFloat(), pinned()!!.translationY)

        // inside chapter 2 its header is pinned; not sticky: nothing is
        list.scrollBy(0, rowHeight * 3)
        shadowOf(Looper.getMainLooper()).idle()
        // At 23.5 rows scrolled, chapter 2's header is off screen and its lessons are at the top,
        // so its header is the one pinned.
        assertEquals("row 2", pinned()!!.text.toString())
        layout.isSticky = false
        // This is read right after the flag changes, with no scroll in between.
        assertFalse(layout.isUpdatable)
    }
}
