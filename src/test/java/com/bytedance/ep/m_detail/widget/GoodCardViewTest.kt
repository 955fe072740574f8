/*
 * Builds a GoodCardView inside a plain activity and binds it to one goods item with an empty map.
 * It then shows the card and later taps its close icon. The main looper's clock is advanced by 500
 * ms after each step, so that each animation has time to finish before the card's visibility is
 * checked.
 */
package com.bytedance.ep.m_detail.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import com.bytedance.ep.m_detail.DetailResources
import com.bytedance.ep.rpc_idl.model.ep.modelgoods.Goods
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The goods card over a detail video: it slides in, and its close icon takes it away. */
@RunWith(RobolectricTestRunner::class)
class GoodCardViewTest {
    @Test
    fun theCloseIconHidesAShownCard() {
        val card = GoodCardView(Robolectric.buildActivity(Activity::class.java).setup().get())
        card.bind(Goods(title = "Geometry"), hashMapOf())
        card.playShowAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.VISIBLE, card.visibility)
        card.findViewById<View>(DetailResources.ViewIds.closeIv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(View.GONE, card.visibility)
    }
}
