/*
 * Keeps global quality-stat state: the enabled switch every action class consults, observers
 * grouped by class, and a user flag whose changes are logged and saved in the background.
 * reportError writes a local log line when initialized, then on TaskDispatcher builds error params
 * and hands them to StatReporter unless error reporting is gated off.
 */
package com.tt.android.qualitystat

import com.tt.android.qualitystat.config.FlagGate
import com.tt.android.qualitystat.config.FlagStore
import com.tt.android.qualitystat.config.QualityFlag
import com.bytedance.ep.qualitystat.base.ContextHolder
import com.tt.android.qualitystat.base.EventParams
import com.bytedance.ep.qualitystat.base.QualityLogger as QualityStatLog
import com.tt.android.qualitystat.core.AppConfig
import com.tt.android.qualitystat.core.QualityConfig
import com.tt.android.qualitystat.core.StatObserver
import com.bytedance.ep.qualitystat.constants.Scene2
import com.tt.android.qualitystat.util.LogWriter
import com.tt.android.qualitystat.thread.TaskDispatcher
import com.tt.android.qualitystat.report.StatReporter
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.Delegates
import org.json.JSONObject

object UserStat {

    /**
     * Once true, a userFlag change without an app context throws instead of logging, and
     * reportError also writes to LogWriter.
     */
    var initialized = false

    private var qualityConfig: QualityConfig? = null
    private var appConfig: AppConfig? = null

    /**
     * While false, every gate in the action classes and reportError lets work through regardless
     * of FlagGate.
     */
    internal var enabled = AtomicBoolean(false)

    val observers = ConcurrentHashMap<Class<out StatObserver>, LinkedHashSet<StatObserver>>()

    /**
     * The observable callback runs after the new value is stored, so the flag stays changed even
     * when the callback throws.
     */
    var userFlag: QualityFlag by Delegates.observable(QualityFlag.defaultFlag(), { _, old, new ->
        QualityStatLog.info("UserFlag change: [" + old + "" + new + "]")
        if (ContextHolder.getAppContext() == null) {
            if (initialized) {
                throw ExceptionInInitializerError("Your have not set AppContext ! Maybe you should call UserStat.init(config,context) instead of UserStat.init(config)!")
            }
            QualityStatLog.error("Your have not set AppContext ! Maybe you should call UserStat.init(config,context) instead of UserStat.init(config)!")
        } else {
            // Persist the new flag only if it changed and differs from the stored one
            TaskDispatcher.execute {
                // Checked inside the task, so the saved flag is read when the task runs; setting
                // the flag to its saved value writes nothing.
                if (old == new || new == FlagStore.getSavedFlag()) {
                    return@execute
                }
                FlagStore.saveFlag(new)
            }
        }
    })

    private var flag = QualityFlag.defaultFlag()
    private val stateMap = ConcurrentHashMap<String, Any>()
    private val paramMap = ConcurrentHashMap<String, Any>()
    private val tagMap = ConcurrentHashMap<String, Any>()

    @JvmStatic
    fun reportError(scene: Scene2, operationType: String, type: String, errorReason: String?, extra: JSONObject?) {
        // This runs on the caller's thread and ignores the gate, so it logs even errors the task
        // below drops.
        if (initialized) {
            LogWriter.write(scene.scene + "" + operationType + "" + type + "" + errorReason + "" + extra)
        }
        TaskDispatcher.execute {
            if (!FlagGate.isErrorReportEnabled() && enabled.get()) {
                return@execute
            }
            val params = EventParams()
            params.putAll(extra)
            params.put("error_reason", errorReason)

            val json = params.build()
            StatReporter.report(scene, operationType, type, json)
        }
    }
}
