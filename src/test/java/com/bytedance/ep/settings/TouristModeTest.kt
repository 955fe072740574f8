package com.bytedance.ep.settings

import android.app.Application
import com.bytedance.ep.utils.AppHolder
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouristModeTest {

    @Test
    fun touristModeHoldsUntilALocalSettingEndsItAndTheSettingIsKept() {
        val app = RuntimeEnvironment.getApplication()
        AppHolder.application = app
        AppHolder.applicationContext = app
        val facade = SettingsFacade.getInstance()
        facade.init(app, "http://localhost/", null)
        LocalSettingManager.INSTANCE.loadSettings(app)

        // Nothing stored: a new user is a tourist.
        assertTrue(TouristModeChecker.isTouristMode())

        facade.setValue("is_tourist_mode", false, "local_settings")
        assertFalse(TouristModeChecker.isTouristMode())

        // Saved, then changed in memory only: loading again reads the saved value back.
        LocalSettingManager.INSTANCE.save(app)
        facade.setValue("is_tourist_mode", true, "local_settings")
        LocalSettingManager.INSTANCE.loadSettings(app)
        assertFalse(TouristModeChecker.isTouristMode())
    }
}
