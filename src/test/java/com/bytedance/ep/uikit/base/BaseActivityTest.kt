/*
 * Checks that a BaseActivity subclass, started while the eye protection service reports itself
 * active, colours its status bar with the eye-protection colour, and that the intent it reads is
 * one the router wrapped.
 */
package com.bytedance.ep.uikit.base

import android.content.Intent
import androidx.core.content.ContextCompat
import com.bytedance.ep.uikit.R
import com.bytedance.ep.uikit.ResourceIds
import com.bytedance.ep.uikit.service.IEyeProtectionService
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.router.Router
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /**
     * The theme is set before super.onCreate because an activity's theme must be in place before
     * its window and views are made.
     */
    class Screen : BaseActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun screensStartWithTheStatusBarColorOfEyeProtection() {
        val app = RuntimeEnvironment.getApplication()
        // The service is registered before the activity is built, since the colour is already
        // expected when the screen starts.
        ServiceManager.registerInstance(IEyeProtectionService::class.java, object : IEyeProtectionService {
            override fun isEeyProtectionModeActive() = true
        })

        // setup() drives the activity through create, start and resume, so everything done at
        // start has run before the checks.
        val screen = Robolectric.buildActivity(Screen::class.java, Intent(app, Screen::class.java)).setup().get()

        assertEquals(ContextCompat.getColor(app, ResourceIds.StatusBarColorRes.eyeProtectionStatusBar), screen.window.statusBarColor)
        // The router wraps the intent a screen reads.
        assertTrue(Router.isWrappedIntent(screen.intent))
    }
}
