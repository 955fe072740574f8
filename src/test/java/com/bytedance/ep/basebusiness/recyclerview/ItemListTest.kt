/*
 * Uses ItemList as the adapter of a real RecyclerView that Robolectric lays out, and after each
 * edit reads back the text of every row on screen. Each item names its layout through its view
 * type and builds its own holder, and the holder can look up the dependencies registered with the
 * list. layout() measures, lays out and ends the running animations, so the children match the
 * adapter's current contents. The first test covers inserts, removals and updates with and without
 * a payload. The second checks that edits at indexes outside the list change nothing.
 */
package com.bytedance.ep.basebusiness.recyclerview

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.AppResources
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemListTest {

    /**
     * An empty marker type, registered so that a holder's lookup can be checked by identity.
     */
    interface Clicks

    data class TextItem(val text: String) : DiffableItem {
        override fun createHolder(view: View) = TextHolder(view)
        /**
         * The view type is a layout resource id, and layout() reads item_text from each row built
         * from it.
         */
        override fun getViewType() = AppResources.LayoutIds.bottom_list_item
    }

    class TextHolder(view: View) : ItemViewHolder<TextItem>(view) {
        var payloads: List<Any> = emptyList()
        /**
         * Writes the text that layout() reads back for this row.
         */
        override fun onItemBound(item: TextItem) {
            requireViewById<TextView>(AppResources.Ids.item_text).text = item.text
        }

        /**
         * This runs for a partial update, so a payload update leaves the shown text as it was.
         */
        override fun bindWithPayloads(item: TextItem, payloads: List<Any>) {
            // RecyclerView clears its payload list after binding, so a copy is kept.
            this.payloads = payloads.toList()
        }
    }

    private val clicks = object : Clicks {}
    /**
     * The container maps Clicks to the clicks object, and holders built for this list can find
     * that object.
     */
    private val list = ItemList(DependencyContainer().apply { register(Clicks::class.java, clicks) })
    /**
     * At 400 by 2000 px every row in these tests fits, so the children are exactly the adapter's
     * items, top to bottom.
     */
    private val recyclerView = RecyclerView(RuntimeEnvironment.getApplication()).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = list
        layoutParams = FrameLayout.LayoutParams(400, 2000)
    }

    /**
     * Returns the texts in child order, which with a vertical LinearLayoutManager and no scrolling
     * is also adapter order.
     */
    private fun layout(): List<String> {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 400, 2000)
        // Removed rows stay children until the item animator's disappear animations finish.
        recyclerView.itemAnimator?.endAnimations()
        return (0 until recyclerView.childCount).map {
            recyclerView.getChildAt(it).findViewById<TextView>(AppResources.Ids.item_text).text.toString()
        }
    }

    @Test
    fun itemsShowInTheirOwnLayoutsAndFollowEdits() {
        list.appendAll(listOf(TextItem("a"), TextItem("b")))
        list.append(TextItem("d"))
        // Inserting at index 2 goes before "d", which gives a, b, c, d.
        list.insert(2, TextItem("c"))
        assertEquals(listOf("a", "b", "c", "d"), layout())
        // Holders are built by their item and get the list's dependencies.
        val holder = recyclerView.findViewHolderForAdapterPosition(0) as TextHolder
        assertSame(clicks, holder.findDependency(Clicks::class.java))

        // Removing index 1 takes "b"; remove2 then finds "d" by data class equality and removes
        // it, which leaves a and c.
        list.removeAt(1)
        list.remove2(TextItem("d"))
        assertEquals(listOf("a", "c"), layout())

        list.update(1, TextItem("c2"), payload = "price")
        // This layout pass runs the pending bind, so the payload is recorded before it is read.
        layout()
        assertEquals(listOf("price"), (recyclerView.findViewHolderForAdapterPosition(1) as TextHolder).payloads)
        // With no payload the row gets a full bind, and onItemBound shows the new text.
        list.update(1, TextItem("c3"))
        assertEquals(listOf("a", "c3"), layout())
    }

    @Test
    fun editsOutsideTheListAreIgnored() {
        list.insert(0, TextItem("first"))
        // Index 0 may be inserted into an empty list, but an index equal to the size never is.
        list.insert(1, TextItem("past the end"))
        // With one item in the list, index 5 to remove, index -1 to update and index 3 to insert
        // at are all out of range, so each is ignored.
        list.removeAt(5)
        list.update(-1, TextItem("none"))
        list.insertAll(3, listOf(TextItem("x")))
        assertEquals(listOf("first"), layout())

        // Clearing removes every row, and isEmpty2 then reports true.
        list.clear2()
        assertEquals(emptyList<String>(), layout())
        assertEquals(true, list.isEmpty2())
    }
}
