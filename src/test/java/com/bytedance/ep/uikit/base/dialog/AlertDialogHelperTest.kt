/*
 * Shows a dialog from AlertDialogHelper that has only a title and a confirm button. It checks
 * which views are hidden and that confirm closes the dialog only when onConfirm returns true.
 */
package com.bytedance.ep.uikit.base.dialog

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ep.uikit.R
import com.bytedance.ep.uikit.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AlertDialogHelperTest {

    private fun activity(): AppCompatActivity {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme goes on the activity before setup, so its views are inflated under an
        // AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
        return controller.setup().get()
    }

    @Test
    fun confirmDismissesUnlessTheCallbackRefuses() {
        val activity = activity()
        // onConfirm reads answer on every click, so changing answer between clicks changes whether
        // the dialog closes.
        var answer = false
        val dialog = AlertDialogHelper.createDialog(activity, title = "Quit?", message = null,
            confirmText = "Yes", cancelText = null, onConfirm = { answer })
        dialog.show()
        // Idling the main looper lets work posted by show() finish before the views are looked up.
        ShadowLooper.idleMainLooper()

        // A title alone hides the message; a confirm alone hides cancel and the divider.
        assertEquals("Quit?", dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_title).text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(ResourceIds.ViewIds.tv_message).visibility)
        assertEquals(View.GONE, dialog.findViewById<View>(ResourceIds.ViewIds.tv_cancel).visibility)

        val confirm = dialog.findViewById<TextView>(ResourceIds.ViewIds.tv_confirm)
        // onConfirm returns false here, so the dialog must stay open.
        confirm.performClick()
        assertTrue(dialog.isShowing)
        answer = true
        confirm.performClick()
        assertFalse(dialog.isShowing)
    }
}
