/*
 * Starts a CommonActivity that hosts a plain Fragment as the top screen, resets
 * ForceLogoutDialogUtils' shown flag, and calls show3 twice. It checks that one non-cancelable
 * ForeLogoutDialog appears, with its title and positive button shown and its negative button and
 * content hidden. The main looper is idled after each call so the dialog's fragment transaction
 * runs before the asserts. The activity is destroyed at the end so it no longer counts as the top
 * screen.
 */
package com.bytedance.ep.basebusiness.utils.force_dialog

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bytedance.ep.basebusiness.AppResources
import com.bytedance.ep.basebusiness.common.CommonActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ForceLogoutDialogTest {

    @Test
    fun signOutPromptCoversTheTopScreenOnceWithOnlyItsExitButton() {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(CommonActivity::class.java,
            Intent(app, CommonActivity::class.java).putExtra("fragment", Fragment::class.java.name)).setup()
        val screen = controller.get()
        // Clears any shown state left over from an earlier test, so the first call shows the
        // prompt.
        ForceLogoutDialogUtils.setShown(false)

        ForceLogoutDialogUtils.show3()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is looked up by its tag and cast to its own type.
        val prompt = screen.supportFragmentManager.findFragmentByTag("ForeLogoutDialog") as ForeLogoutDialog
        assertFalse(prompt.isCancelable)
        val view = prompt.requireView()
        assertEquals("本账号已在其他设备登录", view.findViewById<TextView>(AppResources.Ids.title).text.toString())
        assertEquals(app.getString(AppResources.ResourceStrings.positiveButtonText),
            view.findViewById<TextView>(AppResources.Ids.positiveButton).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(AppResources.Ids.negativeButton).visibility)
        assertEquals(View.GONE, view.findViewById<View>(AppResources.Ids.content).visibility)

        // a second sign-out event while it shows adds no second prompt
        ForceLogoutDialogUtils.show3()
        shadowOf(Looper.getMainLooper()).idle()
        // The second call added no dialog, so exactly one is still attached.
        assertEquals(1, screen.supportFragmentManager.fragments.count { it is ForeLogoutDialog })
        // the screen closes, so no later caller finds it on top
        controller.pause().stop().destroy()
    }
}
