/*
 * Checks CallOneContainer, the strip that turns a Call1Info into a card. Each test starts the
 * classroom SDK and sets a fresh container as an activity's content. It feeds showCallOne and
 * idles the main looper so posted UI work runs, then reads the visible cards. One test taps a card
 * and checks the number reaches onCall1Click. The other sends the same number with different
 * counts and checks which count the card keeps and shows.
 */
package com.bytedance.ep.m_classroom.callone

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_classroom.ClassroomResources
import com.edu.classroom.ClassroomTestRoom
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The chat's call-one strip: a number the class sends shows as a card with its count, and the
 * student's tap on the card sends the same number.
 */
@RunWith(RobolectricTestRunner::class)
class CallOneContainerJobTest {

    /** The strip lives in the chat of an entered room: the classroom SDK is started. */
    private fun container(): CallOneContainer {
        // Only the started SDK is needed; the returned room id goes unused.
        ClassroomTestRoom.start("Call one")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The container becomes the content view, so it is attached before any card is shown.
        return CallOneContainer(activity).also { activity.setContentView(it) }
    }

    /**
     * Every child is taken as a CallOneView, and only visible ones count, so hidden cards kept in
     * the container are left out.
     */
    private fun shown(container: CallOneContainer): List<CallOneView> =
        (0 until container.childCount).map { container.getChildAt(it) as CallOneView }
            .filter { it.visibility == View.VISIBLE }

    @Test
    fun aNumberShowsAsACardAndTappingItSendsTheNumber() {
        val strip = container()
        val sent = mutableListOf<Int>()
        // The handler records the tapped number and returns true.
        strip.onCall1Click = { sent.add(it); true }

        // Number 1 with count 5; both flags false and no extra parameters.
        strip.showCallOne(Call1Info(number = 1, count = 5, beginTime = 100L), false, false, emptyMap())
        // Cards appear through posted work, so the main looper is idled before looking.
        shadowOf(Looper.getMainLooper()).idle()

        val card = shown(strip).single()
        assertEquals("5", card.findViewById<TextView>(ClassroomResources.Id.tv_count).text.toString())
        val button = card.findViewById<View>(ClassroomResources.Id.fl_call1_btn)
        button.performClick()

        assertEquals(listOf(1), sent)
        // The tap also disables the button.
        assertFalse(button.isEnabled)
    }

    @Test
    fun theSameNumberAgainRaisesTheCountOnItsCardAndALowerCountIsIgnored() {
        val strip = container()
        // A first card for number 2 with count 3.
        strip.showCallOne(Call1Info(number = 2, count = 3, beginTime = 100L), false, false, emptyMap())
        shadowOf(Looper.getMainLooper()).idle()

        // The same number arrives with 150 and then with a lower 4, both before idling.
        strip.showCallOne(Call1Info(number = 2, count = 150, beginTime = 100L), false, false, emptyMap())
        strip.showCallOne(Call1Info(number = 2, count = 4, beginTime = 100L), false, false, emptyMap())
        shadowOf(Looper.getMainLooper()).idle()

        val card = shown(strip).single()
        // The count text shows 99, with the "more" mark beside it, while the tag keeps 150. So a
        // count above 99 is capped on screen, and the later 4 did not replace 150.
        assertEquals("99", card.findViewById<TextView>(ClassroomResources.Id.tv_count).text.toString())
        assertEquals(View.VISIBLE, card.findViewById<View>(ClassroomResources.Id.iv_count_more).visibility)
        assertEquals(150, (card.tag as Call1Info).count)
    }
}
