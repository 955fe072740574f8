/*
 * Builds dialogs with DialogHost.DialogBuilder on a set-up FragmentActivity and shows them with
 * showNow so their views exist at once. It then checks which title, description and button views
 * are visible, whether the dialog can be cancelled, and what a button click does. After each click
 * the main looper is idled for a second before the test checks that the fragment is no longer
 * added.
 */
package com.drariza.scene.base.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.drariza.scene.base.BaseResources
import com.drariza.scene.base.UiConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The scene's dialogs as the classroom builds them (DialogHost.DialogBuilder, made by the
 * configured SceneDialogController): one button or two, and the button's listener closes it.
 */
@RunWith(RobolectricTestRunner::class)
class SceneDialogTest {
    /**
     * setup() takes the activity through create, start and resume, so fragments can be committed
     * on it straight away.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun oneButtonDialogShowsItsTitleAndItsButtonClosesIt() {
        // Holds the DialogHost handed to the listener, which is later compared with the config's
        // dialog.
        var clicked: DialogHost? = null
        val fragment = DialogHost.DialogBuilder(activity)
            .setTitle("Could not enter the room")
            .setShown(false)
            .setOutsideCancelable(false)
            .setLeftText("OK")
            .setLeftListener(object : DialogHost.DialogButtonListener {
                override fun onClick(dialog: DialogHost) {
                    clicked = dialog
                    // The listener calls show() on the dialog it receives, and the test then
                    // expects the fragment to have left the manager.
                    dialog.show()
                }
            }).create()
        // showNow commits synchronously, which is why requireView can be called on the next line.
        fragment.showNow(activity.supportFragmentManager, "error_dialog")
        val view = fragment.requireView()
        assertEquals("Could not enter the room", view.findViewById<TextView>(BaseResources.IdRes.tv_title).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(BaseResources.IdRes.tv_description).visibility)
        // With only left text set and no description, the description and btn_left are gone, and
        // the text lands on btn_ok instead.
        assertEquals(View.GONE, view.findViewById<View>(BaseResources.IdRes.btn_left).visibility)
        val ok = view.findViewById<TextView>(BaseResources.IdRes.btn_ok)
        assertEquals("OK", ok.text.toString())
        // setOutsideCancelable(false) shows up as isCancelable being false on the fragment.
        assertFalse(fragment.isCancelable)

        ok.performClick()
        idle()
        // Requires the dialog passed to the listener to be the very object UiConfig holds as its
        // dialog.
        assertSame(UiConfig.getInstance().dialog, clicked)
        assertFalse(fragment.isAdded)
    }

    @Test
    fun twoButtonDialogTellsItsCallbackWhenShownAndHidden() {
        val events = mutableListOf<String>()
        val fragment = DialogHost.DialogBuilder(activity)
            .setTitle("Leave the class?")
            .setLeftText("Stay")
            .setRightText("Leave")
            .setCallback(object : DialogCallback {
                override fun onLeftClick(dialog: DialogHost) {
                    events += "shown"
                }

                override fun onRightClick(dialog: DialogHost) {
                    events += "hidden"
                }
            }).create()
        fragment.showNow(activity.supportFragmentManager, "leave_dialog")
        val view = fragment.requireView()
        // With both left and right text set, the vertical divider shows and the single btn_ok is
        // hidden.
        assertEquals(View.VISIBLE, view.findViewById<View>(BaseResources.IdRes.btn_vertical_divide_line).visibility)
        assertEquals(View.GONE, view.findViewById<View>(BaseResources.IdRes.btn_ok).visibility)
        // onLeftClick has already run once by the time showNow returns, so shown is recorded
        // before any click.
        assertEquals(listOf("shown"), events)

        // no listener on the right button: it closes the dialog itself
        view.findViewById<TextView>(BaseResources.IdRes.btn_right).performClick()
        idle()
        // distinct() tolerates either callback firing more than once; only the order in which they
        // are first seen is checked.
        assertEquals(listOf("shown", "hidden"), events.distinct())
        assertFalse(fragment.isAdded)
    }
}
