package com.bytedance.ep.m_video_lesson.material

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The course page's material tip shows while the material changed after the user last viewed it. */
@RunWith(RobolectricTestRunner::class)
class CourseMaterialHelperTest {

    @Test
    fun theTipShowsUntilTheChangedMaterialIsViewed() {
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
