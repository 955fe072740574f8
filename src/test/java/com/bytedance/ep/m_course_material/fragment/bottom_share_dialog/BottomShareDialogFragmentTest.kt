/*
 * Checks that the share bottom sheet shows only the share options it receives a source for, and
 * that both a share choice and cancel dismiss it. One activity hosts two sheets in turn under the
 * same tag. Each sheet is shown with showNow so that its view exists at once. The main looper is
 * idled after every click so that anything the click posted has run before isAdded is read.
 */
package com.bytedance.ep.m_course_material.fragment.bottom_share_dialog

import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.ep.m_course_material.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BottomShareDialogFragmentTest {

    @Test
    fun theSheetOffersOnlyTheSharesItWasGivenAndClosesOnAChoice() {
        // setup() takes the bare activity through create, start and resume, so its fragment
        // manager can show the sheet synchronously.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // Only a browser URL: the local share is hidden, the browser share and the divider show.
        val sheet = BottomShareDialogFragment.newInstance(null, "https://localhost/notes.pdf",
            Bundle().apply { putString("course_material_id", "m1") })
        sheet.showNow(activity.supportFragmentManager, "share")
        val view = sheet.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.tv_local_share).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_browser_share).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.browser_share_divider).visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.share_divider).visibility)

        view.findViewById<View>(R.id.tv_browser_share).performClick()
        // Idling lets work that the click posted to the main thread finish before the sheet's
        // state is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)

        // Nothing to share: both options and the divider are hidden, cancel closes the sheet.
        val empty = BottomShareDialogFragment.newInstance(null, null, null)
        // The first sheet is no longer added, so the same tag can be reused here.
        empty.showNow(activity.supportFragmentManager, "share")
        assertEquals(View.GONE, empty.requireView().findViewById<View>(R.id.tv_browser_share).visibility)
        assertEquals(View.GONE, empty.requireView().findViewById<View>(R.id.share_divider).visibility)
        empty.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(empty.isAdded)
    }
}
