/*
 * Wraps QualityStat start and end reporting for a scene, prefixing the description extra with
 * start or end. reportEnd merges caller extras into the event and reports success only when a code
 * is supplied and success is true; every other case is reported as a failure.
 */
package com.bytedance.ep.m_classroom.quality

import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.data.QualityEventBuilder

object QualityStatLogger {

    fun reportStart(scene: QualityScene, description: String) {
        QualityStat.start(
            scene = scene,
            builder = QualityEventBuilder()
                .addExtra("description", "start $description")
        )
    }

    fun reportEnd(
        scene: QualityScene,
        code: Int? = null,
        success: Boolean = false,
        description: String = "",
        extras: Map<String, Any> = HashMap()
    ) {
        val eventBuilder = QualityEventBuilder().addExtra("description", "end $description")
        eventBuilder.addExtras(extras)

        // Without a code no error code is set and the event is a failure even if success is true.
        if (code == null) {
            QualityStat.fail(
                scene,
                false,
                eventBuilder
            )
        } else {
            eventBuilder.setErrorCode(code)

            if (success) {
                QualityStat.success(scene, eventBuilder)
            } else {
                QualityStat.fail(scene, false, eventBuilder)
            }
        }
    }
}
