/*
 * Checks that InterestLabelAdapter keeps only level-1 labels with non-blank names, in input order.
 * Each kept label is drawn as a TextView that is activated when selected. Of the four labels, " "
 * and the level-2 Algebra are dropped. That leaves Math and Art, so the count is 2 and index 2
 * gives null.
 */
package com.bytedance.ep.m_mine.interest.view.adapter2

import android.widget.TextView
import com.bytedance.ep.m_mine.interest.model.InterestLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InterestLabelAdapterTest {

    @Before
    fun setUp() {
    }

    @Test
    fun keepsFirstLevelNamedLabelsAndShowsTheSelectedOneActivated() {
        val adapter = InterestLabelAdapter(RuntimeEnvironment.getApplication())
        adapter.setLabels(
            listOf(
                InterestLabel(id = 1, name = "Math", level = 1, isSelected = true),
                InterestLabel(id = 2, name = " ", level = 1),
                InterestLabel(id = 3, name = "Algebra", level = 2),
                InterestLabel(id = 4, name = "Art", level = 1)
            )
        )

        assertEquals(2, adapter.count)
        assertNull(adapter.getLabel(2))
        val first = adapter.getView(0, null, null) as TextView
        assertEquals("Math", first.text.toString())
        assertTrue(first.isActivated)
        // Passing the first view back as the recycled view checks that binding Art resets both the
        // text and the activated state Math had set.
        val second = adapter.getView(1, first, null) as TextView
        assertEquals("Art", second.text.toString())
        assertEquals(false, second.isActivated)
    }
}
