/*
 * Checks how WrapLayout stacks and sizes its rows when each 60 px child fits only one to a 100 px
 * row, since 60 + 8 + 60 exceeds 100.
 */
package com.bytedance.ep.m_classroom.widget

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Rows of tags 60 px wide in a 100 px wide layout, one a row, with the default 8 px gaps. */
@RunWith(RobolectricTestRunner::class)
class WrapLayoutTest {
    @Test
    fun eachRowIsAsTallAsItsOwnTallestChild() {
        val layout = WrapLayout(RuntimeEnvironment.getApplication())
        val children = listOf(10, 30, 10, 10).map { h ->
            View(layout.context).also { layout.addView(it, ViewGroup.LayoutParams(60, h)) }
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        layout.layout(0, 0, 100, layout.measuredHeight)
        // The heights are 10, 30, 10 and 10, so the tops are 0, then 0+10+8 = 18, then 18+30+8 =
        // 56, then 56+10+8 = 74.
        assertEquals(listOf(0, 18, 56, 74), children.map { it.top })
        // The last row ends at 74 + 10 = 84, with no gap after it.
        assertEquals(84, layout.measuredHeight)
    }
}
