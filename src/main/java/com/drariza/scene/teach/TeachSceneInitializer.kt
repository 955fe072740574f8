/*
 * Sets up the classroom scene: it builds the classroom config from the caller's block, installs
 * the toast and dialog providers, makes sure Fresco is ready, then logs that setup ended.
 */
package com.drariza.scene.teach

import android.app.Application
import com.drariza.scene.base.UiConfig
import com.drariza.scene.base.dialog.SceneDialogController
import com.drariza.scene.base.toast.DefaultToastProvider
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.core.Classroom
import com.edu.classroom.ui.framework.config.UiConfigParser
import com.facebook.drawee.backends.pipeline.Fresco

object TeachSceneInitializer {
    fun init(application: Application, block: ClassroomConfig2.Builder.() -> Unit) {
        val builder = ClassroomConfig2.Builder(application).apply(block).apply {
            // Set after the caller's block has run, so it replaces any moduleConfigs the block
            // assigned.
            moduleConfigs = buildConfigs()
        }

        Classroom.initialize(builder.build())

        UiConfig.init(UiConfig.Builder().apply {
            toast(DefaultToastProvider())
            dialog(SceneDialogController())
        }.build())

        // Skipped when the host app has already initialized Fresco.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(application)
        }

        TeachLogger.logInitEnd()
    }

    private fun buildConfigs(): Map<String, ModuleDecoder<*>> {
        val configs = mutableMapOf<String, ModuleDecoder<*>>()

        // UiConfigParser under the layout key is the only module decoder registered.
        configs["layout"] = UiConfigParser()

        return configs
    }
}
