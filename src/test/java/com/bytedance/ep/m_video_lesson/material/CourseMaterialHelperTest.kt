package com.bytedance.ep.m_video_lesson.material

import android.app.Application
import com.bytedance.ep.settings.SettingsFacade
import com.bytedance.ep.utils.AppHolder
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The course page's material tip shows while the material changed after the user last viewed it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CourseMaterialHelperTest {

    @Test
    fun theTipShowsUntilTheChangedMaterialIsViewed() {
        AppHolder.application = RuntimeEnvironment.getApplication()
        AppHolder.applicationContext = RuntimeEnvironment.getApplication()
        // the settings as the program's start sets them up (no fetch is made here)
        SettingsFacade.getInstance().init(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9", null)
        SettingsFacade.getInstance().loadLocalSettings()
        val helper = CourseMaterialHelper()
        val materialId = 7001L

        helper.updateShowMaterialTip(materialId, System.currentTimeMillis())
        assertEquals(true, helper.showMaterialTip.value)

        helper.onMaterialViewed(materialId)
        assertEquals(false, helper.showMaterialTip.value)

        // an update older than that view shows no tip
        helper.updateShowMaterialTip(materialId, System.currentTimeMillis() - 60_000)
        assertEquals(false, helper.showMaterialTip.value)
    }
}
