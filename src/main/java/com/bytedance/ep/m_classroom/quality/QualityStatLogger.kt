package com.bytedance.ep.m_classroom.quality

import com.bytedance.ep.qualitystat.QualityStat
import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.data.QualityEventBuilder

object QualityStatLogger {

    /**
     * The description gets a "start " prefix so it pairs with the "end " event from reportEnd.
     */
    fun reportStart(scene: Scene2, description: String) {
        QualityStat.report(
            scene = scene,
            builder = QualityEventBuilder()
                .setDescription("start $description")
        )
    }

    fun reportEnd(
        scene: Scene2,
        code: Int? = null,
        success: Boolean = false,
        description: String = "",
        extras: Map<String, Any> = HashMap()
    ) {
        val eventBuilder = QualityEventBuilder().setDescription("end $description")
        eventBuilder.addExtras(extras)

        // A null code means the outcome is unknown, so the event is reported as a failure and
        // success is ignored.
        if (code == null) {
            QualityStat.reportFailure(
                scene,
                eventBuilder
            )
        } else {
            // The code is attached only on this branch, so failure reports never carry one.
            eventBuilder.setCode(code)

            QualityStat.report(
                scene,
                success = success,
                builder = eventBuilder
            )
        }
    }
}
