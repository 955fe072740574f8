/*
 * Opens the home activity on its fourth tab and checks the mine fragment through the texts of its
 * visible views. The test first waits for the signed-out page with its sign-in entry and cards. It
 * then stores user 1 on the server and signs in through the account screen's phone number and SMS
 * code flow. Last, it waits for the page to show the user's name and level. Both wait helpers
 * advance the main looper in small steps against a wall-clock deadline. The page wait also
 * measures and lays out the whole window each round.
 */
package com.bytedance.ep.m_mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.ep.host.newhome.HomeActivity
import com.bytedance.ep.host.newhome.tab.CustomTabLayout
import com.bytedance.ep.m_account.view.AccountActivity
import com.bytedance.ep.rpc_idl.LocalServer
import com.bytedance.ep.uikit.widget.CheckImageView
import com.bytedance.router.SmartRouter
import com.google.gson.JsonObject
import epserver.Store
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home's mine tab: signed out it offers the sign-in entry; signed in it shows the user's page. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    @get:Rule
    val server = LocalServer()

    @Test
    fun theMineTabShowsTheSignInEntryAndThenTheSignedInUsersName() {
        val app = RuntimeEnvironment.getApplication()
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            SmartRouter.buildRoute(app, "//native_home").buildIntent()).setup().get()
        val root = home.window.decorView
        // Child 3 is the fourth tab; single() then demands exactly one added, visible fragment,
        // and that it is the MineFragment.
        home.findViewById<CustomTabLayout>(com.bytedance.ep.host.R.id.home_tab_layout)!!.getChildAt(3).performClick()
        assertTrue(home.supportFragmentManager.fragments.single { it.isAdded && !it.isHidden } is MineFragment)

        // Signed out: the page lists its cards and the sign-in entry.
        await(root) { texts(root).contains("登录/注册") }
        assertTrue(texts(root).containsAll(listOf("我的作业", "我的订单", "登录后查看学习记录")))

        // The account the server holds for the number that signs in.
        server.store.table("user", "user_id").insert(JsonObject().apply {
            addProperty("user_id", 1)
            addProperty("user_id_str", "1")
            addProperty("name", "小林")
            addProperty("level", 3)
        })
        // Sign-in runs on a separate AccountActivity, and its result has to reach the home page
        // still open underneath.
        signInWithPhone("13900139000")
        // The sign-in reaches the page, which loads the user's profile from the server.
        await(root) { texts(root).contains("小林") }
        assertTrue(texts(root).contains("Lv.3"))
        assertFalse(texts(root).contains("登录/注册"))
    }

    /**
     * Switches the account screen from the carrier one-click entry to number entry, ticks the
     * privacy box, and enters the number. It then asks for a code and types back the code the
     * server stored. The activity finishing marks a successful sign-in.
     */
    private fun signInWithPhone(mobile: String) {
        val activity = Robolectric.buildActivity(AccountActivity::class.java, Intent()).setup().get()
        // The one-click layout has to exist before its carrier icon can be clicked to switch to
        // number entry.
        awaitTrue { activity.findViewById<LinearLayout?>(com.bytedance.ep.m_account.R.id.ll_dy_one_login) != null }
        activity.findViewById<ImageView>(com.bytedance.ep.m_account.R.id.iv_carrier_login)!!.performClick()
        // The login button appears only after the switch to number entry.
        awaitTrue { activity.findViewById<LinearLayout?>(com.bytedance.ep.m_account.R.id.login_btn) != null }
        activity.findViewById<CheckImageView>(com.bytedance.ep.m_account.R.id.privacy_protocol_check)!!.setChecked(true)
        val input = activity.findViewById<AppCompatEditText>(com.bytedance.ep.m_account.R.id.etInputNumber)!!
        input.setText(mobile)
        activity.findViewById<LinearLayout>(com.bytedance.ep.m_account.R.id.login_btn)!!.performClick()
        // Ends once the server has recorded a code and the number field has been cleared. The
        // cleared field shows the screen has moved on to code entry in the same EditText.
        awaitTrue { server.store.table("sms_code", "code_id").all().isNotEmpty() && input.text.isNullOrEmpty() }
        // Takes the newest code row for this number, the last match, and types its code into the
        // same field. No further click follows, and the next wait relies on the screen submitting
        // the code by itself.
        input.setText(Store.str(server.store.table("sms_code", "code_id").where { Store.str(it, "mobile") == mobile }.last(), "code"))
        awaitTrue { activity.isFinishing }
    }

    /**
     * Each round advances 100 ms of looper time and sleeps 10 ms of real time so background
     * requests can finish. The deadline is 10 s, and done() is checked once more for the final
     * assert.
     */
    private fun awaitTrue(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /**
     * Walks the view tree depth-first and collects the text of every TextView that isShown,
     * including buttons and edit fields. Hidden views are left out, which is how "登录/注册" drops out
     * of the list once it is hidden after sign-in.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper and lays the screen out until [done] holds. */
    private fun await(root: View, done: () -> Boolean) {
        // Allows 30 s, three times awaitTrue's limit, and advances the looper in 50 ms steps.
        val deadline = System.currentTimeMillis() + 30000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // The window is measured at an exact 1080 by 1920 and laid out every round, so views
            // bound from newly arrived data are laid out before texts are read.
            root.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            root.layout(0, 0, 1080, 1920)
            Thread.sleep(10)
        }
        // On a timeout the message lists the texts currently shown, so a failure shows what the
        // page held instead.
        assertTrue("timed out: ${texts(root)}", done())
    }
}
