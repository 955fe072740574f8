/*
 * Keeps a process-wide list of RTC engines so that a matching engine can be reused across rooms,
 * along with a count of holders currently using one. Callers pair onEngineLifeStart with
 * onEngineLifeEnd, then call tryDestroyEngine, which releases engines only once the count is zero
 * or below. getEngine either returns a stored match or clears the list and creates a new engine
 * through the configured adapter. The list is only touched from the synchronized entry points,
 * which all lock the companion object.
 */
package com.edu.classroom.rtc.api

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.engine.WrappedEngine

/**
 * RTC引擎实例集中管理
 */
class EngineRegistry {

    companion object EngineLifecycle {
        @Volatile
        private var engineCount = 0

        /**
         * After getEngine this never holds more than one entry, because getEngine clears the list
         * before adding a new engine.
         */
        private var engines = arrayListOf<WrappedEngine?>()

        var workingEngineCount: Int
            get() = engineCount
            set(value) {
                engineCount = value
            }

        private fun destroyAllEngines() {
            RtcLog.info("real destroy Engine")
            ClassroomConfig2.instance.businessConfig.rtcConfig.baseConfig.release()
            engines.clear()
            workingEngineCount = 0
        }

        @Synchronized
        @JvmStatic
        fun onEngineLifeEnd() {
            workingEngineCount -= 1
            RtcLog.info("engineLifeEnd workingEngineCount = $workingEngineCount")
        }

        @Synchronized
        @JvmStatic
        fun onEngineLifeStart() {
            workingEngineCount += 1
            RtcLog.info("engineLifeStart workingEngineCount = $workingEngineCount")
        }

        private fun destroyIfIdle(realDestroy: Boolean) {
            var nowDestroy = realDestroy
            val storedEngines = engines
            if (storedEngines.size > 0) {
                // With preloading off, engines are released whatever realDestroy says. With
                // preloading on, only realDestroy = true releases them, so false keeps the engine
                // for later reuse.
                if (ClassroomConfig2.instance.businessConfig.rtcConfig.isPreloadEnabled.not()) {
                    nowDestroy = true
                }

                if (nowDestroy) {
                    destroyAllEngines()
                }
            }
        }

        @Synchronized
        @JvmStatic
        fun tryDestroyEngine(realDestroy: Boolean = false) {
            RtcLog.info("tryDestroyEngine workingEngineCount = $workingEngineCount realDestroy = $realDestroy")
            // Example: two starts and one end leave the count at 1, so nothing is released yet.
            if (workingEngineCount <= 0) {
                destroyIfIdle(realDestroy)
            }
        }

        @Synchronized
        @JvmStatic
        fun getEngine(
            context: Context,
            appId: String,
            onlyAudio: Boolean,
            arOn: Boolean
        ): WrappedEngine? {
            // A stored engine matches only when appId is equal and onLine equals onlyAudio; any
            // request with arOn true never matches and always leads to a new engine.
            var wrappedEngine = engines.firstOrNull {
                it?.appId == appId && it.onLine == onlyAudio && !arOn
            }

            if (wrappedEngine != null) {
                RtcLog.info("getEngine find preloaded engine : " + wrappedEngine.engine.hashCode() + "    wrap : " + wrappedEngine.hashCode() + "  isMulti : " + arOn)
                return wrappedEngine
            } else {
                RtcLog.info("getEngine no preloaded engine ,now create appId = $appId ,  onLine = $onlyAudio isMulti : $arOn")
                // A stored engine that does not match is released before creating, so the list
                // ends up holding just the new one.
                if (engines.size > 0) {
                    RtcLog.info("destroy no use Engine first")
                    destroyAllEngines()
                }
                // backup is always passed as false from here.
                wrappedEngine = createEngine(context, appId, onlyAudio, false, arOn)
                engines.add(wrappedEngine)
                return wrappedEngine
            }
        }

        private fun createEngine(
            context: Context,
            appId: String,
            onlyAudio: Boolean,
            backup: Boolean,
            arOn: Boolean
        ): WrappedEngine? {
            // Returns null without creating anything when no base config adapter is set.
            val engineAdapter = ClassroomConfig2.instance.businessConfig.rtcConfig.baseConfig
                ?: return null
            return engineAdapter.createEngine(
                context,
                appId,
                onlyAudio,
                backup,
                arOn
            )
        }
    }
}
