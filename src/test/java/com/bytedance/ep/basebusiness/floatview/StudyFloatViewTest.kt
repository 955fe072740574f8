/*
 * Drives the study float bar from start to finish. It fills FloatConfig's shared data for a lesson
 * at 45%, hands that data to FloatViewManager, and opens a CommonActivity. It then checks that the
 * bar sits inside a FloatLayout in the screen's content and shows the lesson's title, progress and
 * action text. The guard, the data and forceShow are all set before the screen opens, so its start
 * finds them. Finally the bar's close is clicked, and the bar must stay hidden even when asked to
 * show again.
 */
package com.bytedance.ep.basebusiness.floatview

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.common.CommonActivity
import com.bytedance.ep.basebusiness.floatview.util.FloatLayout as FloatContainer
import com.bytedance.ep.basebusiness.floatview.util.FloatViewManager as FloatViewDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StudyFloatViewTest {

    @Test
    fun lastLessonBarShowsOnTheNextScreenAndItsCloseTurnsItOff() {
        val app = RuntimeEnvironment.getApplication()
        // the app's start: its holders and the image pipeline
        val manager = FloatViewManager.getOrCreate(app)
        // no float-view experiment here, so a page that lets the bar in adds its own guard
        FloatViewDispatcher.addGuard(object : FloatViewInterceptor.DefaultFloatViewInterceptor() {})
        // a lesson left at 45%: its page fills the bar's data and hands it to the bar
        FloatConfig.isEnabled = true
        FloatConfig.data.apply {
            subtitle = "Lesson 3: Past tense"
            isVisible = true
            position = 45
            tag = "//video_lesson?lesson_id=3"
        }
        manager.forceShow = true
        // FloatViewDispatcher is the util package's FloatViewManager under an alias, not the
        // FloatViewManager instance held in manager. It hands the data to the controller keyed by
        // FloatViewManager's class.
        FloatViewDispatcher.dispatchToController(FloatViewManager::class.java, FloatConfig.data)

        val screen = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)
        // Exactly one FloatLayout must be a direct child of the content view; single() fails if
        // there are none or two.
        val container = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<FloatContainer>().single()
        val bar = manager.adapter!!.floatView
        assertEquals(container, bar.parent)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("Lesson 3: Past tense", bar.findViewById<TextView>(AppResources.Ids.floatTitle).text.toString())
        // With position 45, the expected progress text is the format string filled with 45, with a
        // "%" added after it.
        assertEquals(app.getString(AppResources.ResourceStrings.progressFormat, 45) + "%",
            bar.findViewById<TextView>(AppResources.Ids.floatProgress).text.toString())
        assertEquals(app.getString(AppResources.ResourceStrings.lessonActionText),
            bar.findViewById<TextView>(AppResources.Ids.floatAction).text.toString())

        // its close hides it and keeps it off
        bar.findViewById<View>(AppResources.Ids.floatClose).performClick()
        assertEquals(View.GONE, bar.visibility)
        assertFalse(FloatConfig.isEnabled)
        // With FloatConfig.isEnabled cleared by the close, a direct show() is still expected to
        // leave the bar GONE.
        manager.adapter!!.show()
        assertEquals(View.GONE, bar.visibility)
    }
}
