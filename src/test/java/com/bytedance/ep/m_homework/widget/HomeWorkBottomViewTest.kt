/*
 * Exercises HomeWorkBottomView's previous, next and take-picture buttons through updateButtons and
 * setTakePicState. Every callback appends its name to one list, so the final assertion checks both
 * which clicks fired and in what order.
 */
package com.bytedance.ep.m_homework.widget

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.bytedance.ep.m_homework.HomeworkResources
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeWorkBottomViewTest {

    /**
     * Called before each click so the clock moves past the click debounce, keeping back-to-back
     * clicks from being swallowed.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun nextButtonFinishesOnLastQuestionAndSubmitReportsTrue() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bottom = HomeWorkBottomView(activity)
        val calls = mutableListOf<String>()
        // The callbacks go in the order previous, finish, next, take picture, and the last one's
        // boolean is recorded as pic:true or pic:false.
        bottom.setCallbacks({ calls.add("pre") }, { calls.add("finish") }, { calls.add("next") }, { calls.add("pic:$it") })
        val pre = bottom.findViewById<TextView>(HomeworkResources.IdRes.homework_pre_subject_tv)
        val next = bottom.findViewById<TextView>(HomeworkResources.IdRes.homework_next_subject_tv)
        val takePic = bottom.findViewById<TextView>(HomeworkResources.IdRes.homework_take_pic_tv)

        // First question, not the last one: previous is disabled, next moves on.
        bottom.updateButtons(preEnabled = false, finishMode = false, answered = false)
        // Previous is disabled here, so this click adds nothing and the expected list starts with
        // next.
        idle(); pre.performClick()
        idle(); next.performClick()
        assertEquals(View.GONE, takePic.visibility)

        // Last question: the same button finishes, previous now works.
        bottom.updateButtons(preEnabled = true, finishMode = true, answered = true)
        assertEquals("Finish", next.text.toString())
        idle(); next.performClick()
        idle(); pre.performClick()

        // Take-picture mode reports false once answered; submit mode reports true.
        idle(); takePic.performClick()
        bottom.setTakePicState(answered = true, needSubmit = true)
        assertEquals("Submit", takePic.text.toString())
        idle(); takePic.performClick()

        // Traced order: next on the first question, finish then pre on the last, take picture
        // reporting false, then true once in submit mode.
        assertEquals(listOf("next", "finish", "pre", "pic:false", "pic:true"), calls)
    }

    @Test
    fun takePictureShowsAgainOnALaterAnsweredQuestion() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bottom = HomeWorkBottomView(activity)
        val takePic = bottom.findViewById<TextView>(HomeworkResources.IdRes.homework_take_pic_tv)

        // The first, unanswered question hides take picture, and the later answered question has
        // to bring it back.
        bottom.updateButtons(preEnabled = false, finishMode = false, answered = false)
        bottom.updateButtons(preEnabled = true, finishMode = false, answered = true)

        assertEquals(View.VISIBLE, takePic.visibility)
    }
}
