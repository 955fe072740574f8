/*
 * Renders a course services card in a RecyclerView on a bare activity and checks what it shows and
 * what its more link opens. The item is given chat (3), live (1) and call (9) services, in that
 * order. The card shows the first two in that order, and with three services the more link is
 * visible. Tapping it opens the bottom dialog, whose rows come in live, chat, call order.
 */
package com.bytedance.ep.m_trade.detail.introduction.viewholder

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ep.basebusiness.recyclerview.ItemList
import com.bytedance.ep.m_trade.R
import com.bytedance.ep.m_trade.TradeResources
import com.bytedance.ep.m_trade.detail.introduction.CourseServicesBottomDialogFragment
import com.bytedance.ep.m_trade.detail.introduction.courseType.CallServiceType
import com.bytedance.ep.m_trade.detail.introduction.courseType.ChatServiceType
import com.bytedance.ep.m_trade.detail.introduction.courseType.CourseTypeServiceLive
import com.bytedance.ep.rpc_idl.model.ep.service_common.CourseService
import com.bytedance.ep.uikit.base.BaseActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CourseServicesViewHolderTest {

    class Screen : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, since a theme must be in place before the
            // window is built.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun theCardShowsTwoServicesAndMoreOpensAllInTheDialogsOrder() {
        val app = RuntimeEnvironment.getApplication()
        val screen = Robolectric.buildActivity(Screen::class.java).setup().get()
        val list = RecyclerView(screen).apply {
            layoutManager = LinearLayoutManager(screen)
            adapter = ItemList().apply {
                // The card slots follow the given order: slot 1 gets the chat service's title and
                // slot 2 the live service's description.
                append(CourseServicesItem(listOf(CourseService(3), CourseService(1), CourseService(9))))
            }
        }
        screen.setContentView(list)
        // Idling lets the RecyclerView lay out and bind the first card before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val card = list.getChildAt(0)
        assertEquals(ChatServiceType().courseTitle, card.findViewById<TextView>(R.id.tv_title_service_1).text)
        assertEquals(CourseTypeServiceLive().courseContent, card.findViewById<TextView>(R.id.tv_desc_service_2).text)
        val more = card.findViewById<TextView>(R.id.tv_more_service)
        // With three services and two slots shown, the more link is visible.
        assertEquals(View.VISIBLE, more.visibility)

        more.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is found by its tag once the click's work has run in the idle above.
        val dialog = screen.supportFragmentManager.findFragmentByTag("CourseServicesBottomDialogFragment")
            as CourseServicesBottomDialogFragment
        val rows = dialog.requireView().findViewById<RecyclerView>(TradeResources.Ids.rv_recycleView)
        // The dialog's list is measured at an exact width of 1080 and at most 2000 high, then laid
        // out, so that its rows exist as child views.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        rows.layout(0, 0, 1080, 2000)
        // live lessons first, then the chat group, then the call service, as the dialog orders them
        val titles = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
        assertEquals(listOf(CourseTypeServiceLive().courseTitle, ChatServiceType().courseTitle, CallServiceType().courseTitle), titles)
    }
}
