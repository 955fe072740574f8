/*
 * Puts FeedbackOptionItem rows into a ControllerAdapter inside a hand-built RecyclerView, with no
 * activity. It checks each row's text, selection and clicks. The adapter receives its listeners as
 * a map keyed by listener interface. The test measures and lays the list out itself so that child
 * views exist to inspect and click.
 */
package com.drariza.scene.teach.component.feedback

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drariza.scene.base.a.ControllerAdapter
import com.drariza.scene.base.a.ListItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The feedback options as a list: each option's row comes from its VH_BINDING, shows its title and
 * selection, and a tap reaches the click listener handed to the adapter with the row's position.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackOptionListTest {
    @Test
    fun optionRowsShowTheirStateAndReportTaps() {
        // The second option starts selected, so the two rows cover both selection states.
        val options = listOf(FeedbackOption(1, "Video stutters"), FeedbackOption(2, "No sound", isSelected = true))
        val taps = mutableListOf<Pair<Int, Int>>()
        // Each tap is recorded as the row's position paired with the option's id.
        val listener = object : FeedbackOptionClickListener {
            override fun onFeedbackOptionItemClicked(position: Int, feedbackOption: FeedbackOption) {
                taps += position to feedbackOption.id
            }
        }
        val items: List<ListItem> = options.map { FeedbackOptionItem(it) }
        // The click listener is registered under its interface class, which is the key the rows
        // use to reach it.
        val adapter = object : ControllerAdapter(mapOf(FeedbackOptionClickListener::class.java to listener)) {
            override fun getItem(position: Int): ListItem? = items[position]
            override fun getItemCount(): Int = items.size
        }
        val list = RecyclerView(RuntimeEnvironment.getApplication()).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            // Without an exact measure and layout pass, RecyclerView creates no children and
            // getChildAt would return null.
            measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            layout(0, 0, 480, 800)
        }
        // The casts check that each row's root view is itself a TextView.
        val first = list.getChildAt(0) as TextView
        val second = list.getChildAt(1) as TextView
        assertEquals("Video stutters", first.text.toString())
        assertFalse(first.isSelected)
        assertTrue(second.isSelected)

        second.performClick()
        // Tapping the second row gives position 1 paired with option id 2.
        assertEquals(listOf(1 to 2), taps)
    }
}
