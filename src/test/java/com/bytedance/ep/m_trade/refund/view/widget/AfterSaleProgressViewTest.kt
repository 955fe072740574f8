/*
 * Checks that AfterSaleProgressView turns a list of stages into constrained child views. Each
 * stage gets an icon chosen by its status and a name, and dividers join neighbouring icons. The
 * test inspects the children by type, their drawables and their ConstraintLayout links, and then
 * checks that a second list replaces the first.
 */
package com.bytedance.ep.m_trade.refund.view.widget

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleStageItem
import com.bytedance.ep.rpc_idl.model.ep.trade.order.AfterSaleStageStatus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AfterSaleProgressViewTest {

    @Test
    fun eachStageShowsItsStatusIconAndNameLinkedByDividers() {
        val app = RuntimeEnvironment.getApplication()
        // A plain activity is enough context for building the view without a layout.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        val progress = AfterSaleProgressView(screen, null)
        progress.setAfterSaleItems(listOf(
            AfterSaleStageItem(name = "Applied", status = AfterSaleStageStatus.FINISED.value),
            AfterSaleStageItem(name = "Refunded", status = AfterSaleStageStatus.SUCCESS.value),
            AfterSaleStageItem(name = "Closed", status = AfterSaleStageStatus.NOT_FINISHED.value)))

        // Children are split by type: the ImageViews are the status icons and the TextViews carry
        // the stage names, both in stage order.
        val icons = (0 until progress.childCount).map { progress.getChildAt(it) }.filterIsInstance<ImageView>()
        val names = (0 until progress.childCount).map { progress.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        assertEquals(listOf("Applied", "Refunded", "Closed"), names)
        // Each status maps to its own drawable: finished, success and the default icon for a stage
        // not yet finished.
        assertEquals(listOf(TradeResources.CourseServiceIcons.ic_after_sale_stage_finished,
            TradeResources.CourseServiceIcons.ic_after_sale_stage_success,
            TradeResources.CourseServiceIcons.ic_after_sale_stage_default),
            icons.map { shadowOf(it.drawable).createdFromResId })
        // two dividers join the three icons; the last icon holds the end of the chain
        assertEquals(3 + 3 + 2, progress.childCount)
        // Only the last icon is constrained to the parent's end.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, (icons[2].layoutParams as ConstraintLayout.LayoutParams).endToEnd)
        // The child at index 2 is the first divider, running from the end of icon 0 to the start
        // of icon 1.
        val firstDivider = progress.getChildAt(2).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(icons[0].id, firstDivider.startToEnd)
        assertEquals(icons[1].id, firstDivider.endToStart)

        // a new list replaces the stages
        progress.setAfterSaleItems(listOf(AfterSaleStageItem(name = "Rejected", status = AfterSaleStageStatus.REJECT.value)))
        // One stage gives an icon and a name with no divider, and no children are left over from
        // the earlier three stages.
        assertEquals(2, progress.childCount)
    }
}
