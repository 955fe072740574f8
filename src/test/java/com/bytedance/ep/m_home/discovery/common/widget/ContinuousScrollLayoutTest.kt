package com.bytedance.ep.m_home.discovery.common.widget

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ContinuousScrollLayoutTest {

    /** A chain whose inner list scrolls only down (content moving up, direction 1). */
    private class DownOnlyChain(context: Context, val inner: View) : FrameLayout(context), NestedScrollChain {
        init { addView(inner, 100, 100) }
        override fun findScrollTarget(direction: Int, child: View?): View? = if (direction > 0) inner else null
        override fun consumeScroll(target: View, child: View?, delta: Int): Int = delta
    }

    @Test
    fun aFlingGoesToTheChainsTargetForItsOwnDirection() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val layout = ContinuousScrollLayout(activity)
        val chain = DownOnlyChain(activity, View(activity))
        layout.addView(chain, 100, 100)
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        layout.layout(0, 0, 100, 100)

        // A positive velocity scrolls down, so the inner list that scrolls down keeps its fling.
        assertFalse(layout.onNestedPreFling(chain.inner, 0f, 2000f))
        // Up, the chain names no target, so the layout takes the fling over.
        assertTrue(layout.onNestedPreFling(chain.inner, 0f, -2000f))
    }
}
