/*
 * Caches one OnerEngine, keyed by appId and onLine, and decides when it is built and torn down.
 * getEngine returns the cached wrapper when both keys match; otherwise it destroys whatever is
 * cached and creates a fresh engine. Pages report their lifetime through onEngineLifeStart and
 * onEngineLifeEnd, which move a shared counter. tryDestroyEngine queues a task on a single-thread
 * executor, and that task destroys all engines only if the counter is at or below zero when it
 * runs.
 */
package com.edu.classroom.rtc.manager.engine

import android.content.Context
import android.os.SystemClock
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.log.LogTag
import com.edu.classroom.base.report.EventReporter
import com.edu.classroom.rtc.api.RtcLogTag
import com.edu.classroom.rtc.api.options.EngineOptions
import com.ss.video.rtc.oner.OnerEngine
import org.json.JSONObject
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class EngineManager {
    companion object {

        /**
         * Changed under the class lock and read inside the executor task under the same lock, so
         * the task sees the count at run time, not at request time.
         */
        @Volatile
        var workingEngineCount = 0
        /**
         * Runs on one thread, so queued destroy checks run one at a time, in request order, off
         * the caller's thread.
         */
        val excuterService: ExecutorService by lazy {
            Executors.newSingleThreadExecutor()
        }

        /**
         * Holds at most one entry, since getEngine empties it before adding a new engine.
         */
        private var engines = ArrayList<WrappedEngine>()

        private fun createEngine(
            context: Context,
            appId: String,
            onLine: Boolean,
            proxyEngineHandler: ProxyEngineHandler
        ): OnerEngine {
            EventReporter.report(
                "classroom", "rtc_engine_create", null, null,
                JSONObject(mapOf("scene" to "live")),
                JSONObject(mapOf("appId" to appId, "onLine" to onLine))
            )
            RtcLogTag.log("createEngine appId :${appId}   onLine : $onLine")
            OnerEngine.setDeviceId(ClassroomConfig2.instance.appProperty.deviceIdProvider.invoke())
            // Both paths take the same handler; only the offline engine also gets
            // EngineOptions.options.
            return if (onLine) {
                OnerEngine.create(context, appId, proxyEngineHandler)
            } else {
                OnerEngine.create(context, appId, proxyEngineHandler, EngineOptions.options)
            }
        }

        /**
         * Does nothing on an empty list, so repeated calls report and destroy only once until
         * another engine is added.
         */
        private fun destroyAllEngines() {
            if (engines.size > 0) {
                EventReporter.report(
                    "classroom", "rtc_engine_destroy", null, null,
                    JSONObject(mapOf("scene" to "live")), null
                )
                // The static destroy call takes no engine argument, so the whole list is cleared
                // afterwards.
                OnerEngine.destroy()
                LogTag.log("real destroy Engine")
                engines.clear()
            }
        }

        @JvmStatic
        @Synchronized
        fun getEngine(context: Context, appId: String, onLine: Boolean): WrappedEngine {
            // Both keys must match. With ("a", true) cached, a request for ("a", false) finds
            // nothing, so the cached engine is destroyed and a new one is created.
            var e = engines.firstOrNull { it.appId == appId && it.onLine == onLine }
            if (e != null) {
                LogTag.log("getEngine find preloaded engine")
            } else {
                LogTag.log("getEngine no preloaded engine ,now create appId = $appId ,  onLine = $onLine")
                if (engines.size > 0) {
                    LogTag.log("destroy no use Engine first")
                    destroyAllEngines()
                }
                val proxyEngineHandler = ProxyEngineHandler()
                e = WrappedEngine(appId, onLine, createEngine(context, appId, onLine, proxyEngineHandler), proxyEngineHandler, false, SystemClock.elapsedRealtime())
                engines.add(e)
            }
            return e
        }

        @JvmStatic
        @Synchronized
        fun onEngineLifeEnd() {
            // The counter has no lower bound; tryDestroyEngine treats any value at or below zero
            // as no live pages.
            workingEngineCount--
            LogTag.log("engineLifeEnd workingEngineCount = $workingEngineCount")
        }

        @JvmStatic
        @Synchronized
        fun onEngineLifeStart() {
            workingEngineCount++
            LogTag.log("engineLifeStart workingEngineCount = $workingEngineCount")
        }

        /**
         * 只有在页面销毁后，并且没有其他页面存活时，才会进入销毁逻辑
         */
        @JvmStatic
        @Synchronized
        fun tryDestroyEngine() {
            LogTag.log("tryDestroyEngine workingEngineCount = $workingEngineCount")
            excuterService.execute {
                // The outer lock is released once the task is queued, so the count is read again
                // at run time. If page A ends (count 0) and page B starts (count 1) before the
                // task runs, nothing is destroyed.
                synchronized(this@Companion) {
                    if (workingEngineCount <= 0) {
                        destroyAllEngines()
                    }
                }
            }
        }
    }


    data class WrappedEngine(
        val appId: String,
        val onLine: Boolean,
        @JvmField val engine: OnerEngine,
        @JvmField val proxyEngineHandler: ProxyEngineHandler,
        @JvmField val preload: Boolean,
        @JvmField val createTime: Long
    )
}
