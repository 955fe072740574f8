/*
 * Collects classroom engine settings in a nested Builder and freezes them into a ClassroomOptions
 * when build() is called. Each property is copied from the matching builder field at construction,
 * so later builder changes do not reach an instance already built, though object references such
 * as the factory or handler are shared rather than copied. Every builder field has a private
 * setter, so outside code can change only isReady and logLevel, through setReady and setLogLevel;
 * every other field keeps its declared default.
 */
package com.edu.classroom.base.config

import com.edu.classroom.base.engine.ClassroomEngineFactory
import com.edu.classroom.base.engine.EngineFactory
import com.edu.classroom.base.engine.EngineListener
import com.edu.classroom.base.engine.EngineState
import com.edu.classroom.base.engine.EventReporter
import com.edu.classroom.compat.IClassroomOnerEngineHandler

/**
 * The private constructor means instances only come from Builder.build().
 */
class ClassroomOptions private constructor(builder: Builder) {

    val baseConfig = builder.baseConfig
    val isReportEnabled = builder.isReportEnabled
    val isDebugMode = builder.isDebugMode
    val isAutoRetry = builder.isAutoRetry
    var engineHandler = builder.engineHandler
        private set
    val isVideoEnabled = builder.isVideoEnabled
    val isAudioEnabled = builder.isAudioEnabled
    val isChatEnabled = builder.isChatEnabled
    val isPreloadEnabled = builder.isPreloadEnabled
    var classroomConfig = builder.classroomConfig
        private set
    val session = builder.session
    var repository = builder.repository
        private set
    val isStrictMode = builder.isStrictMode
    val isOfflineMode = builder.isOfflineMode
    val logLevel = builder.logLevel
    var isReady = builder.isReady
        private set

    @ClassroomConfigDsl
    class Builder {

        /**
         * Each builder constructs its own default factory instance.
         */
        var baseConfig: EngineFactory = ClassroomEngineFactory()
            private set

        var isReportEnabled = true
            private set

        var session: EventReporter? = null
            private set

        var repository: EngineListener? = null
            private set

        var classroomConfig: EngineState? = null
            private set

        var isDebugMode = false
            private set

        var isReady = false
            private set

        var isAutoRetry = true
            private set

        var isOfflineMode = false
            private set

        var isStrictMode = false
            private set

        var engineHandler: IClassroomOnerEngineHandler? = null
            private set

        var isVideoEnabled = true
            private set

        var isAudioEnabled = true
            private set

        var isChatEnabled = true
            private set

        var isPreloadEnabled = false
            private set

        var logLevel: Int = 1
            private set

        fun setReady(ready: Boolean) {
            isReady = ready
        }

        /**
         * Any Int is stored as is, with no range check.
         */
        fun setLogLevel(priority: Int) {
            logLevel = priority
        }

        fun build(): ClassroomOptions {
            return ClassroomOptions(this)
        }
    }
}
