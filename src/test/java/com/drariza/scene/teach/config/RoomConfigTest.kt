/*
 * Checks the order RoomConfig.templateId follows after applyServerConfig: a customTemplateId on
 * EnterRoomData first, then the template_id in the server bundle's layout module, then 1. The
 * shared fixtures are a student's live entry without a custom template and a bundle whose layout
 * module holds template 3.
 */
package com.drariza.scene.teach.config

import android.app.Application
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.base.utils.GsonHolder
import com.edu.classroom.core.Scene
import com.edu.classroom.ui.framework.config.UiConfig
import edu.drariza.common.ClientType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The room's template: the one the client asks for, else the server's "layout" module, else 1.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomConfigTest {
    private val enter = EnterRoomData("room-1", "student-1", Scene.Live, clientType = ClientType.ClientTypeStudentNormal)
    /**
     * The layout module is parsed from JSON into UiConfig through the shared GsonHolder instance.
     */
    private val server = ClassroomConfigBundle(
        "1", mapOf("layout" to GsonHolder.gson.fromJson("{\"template_id\":3}", UiConfig::class.java))
    )

    /**
     * Builds a fresh RoomConfig each time, so no template from an earlier case carries over.
     */
    private fun templateOf(data: EnterRoomData, bundle: ClassroomConfigBundle?) =
        RoomConfig(data).apply { applyServerConfig(bundle) }.templateId

    @Test
    fun clientTemplateWinsThenServerLayoutThenDefault() {
        // 7 wins even though the bundle offers 3.
        assertEquals(7, templateOf(enter.copy(customTemplateId = 7), server))
        assertEquals(3, templateOf(enter, server))
        // A null bundle and a bundle with an empty module map both fall back to 1.
        assertEquals(1, templateOf(enter, null))
        assertEquals(1, templateOf(enter, ClassroomConfigBundle("1", emptyMap())))
    }
}
