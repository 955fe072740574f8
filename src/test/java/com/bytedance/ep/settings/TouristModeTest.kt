package com.bytedance.ep.settings

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TouristModeTest {

    @Test
    fun touristModeHoldsUntilALocalSettingEndsItAndTheSettingIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val facade = SettingsFacade.getInstance()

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
