/*
 * Checks how GroupedRecyclerAdapter collapses and expands chapters. A row with header set is a
 * chapter, and the lessons after it carry that chapter's id as their group. Collapsing takes a
 * chapter's lessons out of the adapter's items, and expanding puts them back in their old order.
 * The subclass records every onExpandChanged call so the test can check the order of the
 * notifications. The last steps collapse the final chapter, whose lessons run to the end of the
 * list, and then reach it at its new position.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.app.Application
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GroupedRecyclerAdapterTest {

    data class Row(val id: Long, val header: Boolean, val group: Long = -1)

    class RowItem(row: Row) : AbstractViewItem<Row>(row) {
        override fun isEnabled() = data.header
        override val sortOrder = 0L
        /**
         * The itemId is the row's own id and the stableId is its chapter's id, which is -1 for a
         * header.
         */
        override val itemId = row.id
        override val stableId = row.group
        override fun createHolder(view: View) = BaseItemViewHolder<RowItem>(view)
        override fun getViewType() = 0
    }

    /** A list of lesson chapters (headers) with their lessons under them, as the lesson lists group them. */
    class ChapterAdapter : GroupedRecyclerAdapter<Row, RowItem>(DependencyContainer()) {
        /**
         * Each entry is a pair of the expanded flag and the header's itemId, kept in the order the
         * adapter reported them.
         */
        val changes = mutableListOf<Pair<Boolean, Long?>>()
        override fun toHeaderItem(data: Row) = RowItem(data)
        /**
         * Row is a data class, so collapseByData finds a header by value equality and a fresh
         * Row(1, true) matches the one already in the list.
         */
        override fun matchesItem(data: Row, item: RowItem?) = item?.data == data
        override fun onExpandChanged(expanded: Boolean, headerItem: RowItem?) {
            changes += expanded to headerItem?.itemId
        }
    }

    /**
     * The items are cast because the adapter's items list is not typed as RowItem.
     */
    private fun ChapterAdapter.ids() = items.map { (it as RowItem).itemId }

    @Test
    fun collapsingAChapterHidesItsLessonsUntilItIsExpandedAgain() {
        val adapter = ChapterAdapter()
        adapter.setNewData(listOf(Row(1, true), Row(11, false, 1), Row(12, false, 1), Row(2, true), Row(21, false, 2)).map { RowItem(it) })
        // Chapter 1 at position 0 spans itself and lessons 11 and 12, which gives a size of 3, and
        // lesson 12 at position 2 leads back to its chapter's start at 0.
        assertEquals(3, adapter.computeSize(0))
        assertEquals(0, adapter.computeStart(2))

        adapter.collapseByData(Row(1, true))
        assertEquals(listOf(1L, 2L, 21L), adapter.ids())
        // For key 1 the status pair reads (false, true) while collapsed and (true, false) after
        // expanding.
        assertEquals(false to true, adapter.getKeyStatus(1))
        assertTrue(adapter.hasHiddenItems())
        // Once its lessons are gone, the chapter counts only itself.
        assertEquals(1, adapter.computeSize(0))

        adapter.expand(0)
        assertEquals(listOf(1L, 11L, 12L, 2L, 21L), adapter.ids())
        assertEquals(true to false, adapter.getKeyStatus(1))
        // Both the collapse and the expand were reported, in that order, with header id 1.
        assertEquals(listOf(false to 1L, true to 1L), adapter.changes)

        // the last chapter's lessons run to the end of the list
        adapter.collapse(3)
        // Position 3 is chapter 2 in the full list, so its lesson 21 goes first; chapter 1 at
        // position 0 then collapses, which leaves [1, 2].
        adapter.collapse(0)
        assertEquals(listOf(1L, 2L), adapter.ids())
        // Chapter 2 now sits at position 1, and expanding it appends 21 at the end again.
        adapter.expand(1)
        assertEquals(listOf(1L, 2L, 21L), adapter.ids())
        assertFalse(adapter.getKeyStatus(2).second)
    }
}
