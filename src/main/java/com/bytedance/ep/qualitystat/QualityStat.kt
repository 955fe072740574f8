package com.bytedance.ep.qualitystat

import android.content.Context
import com.bytedance.ep.qualitystat.base.ContextHolder
import com.bytedance.ep.qualitystat.base.QualityLogger
import com.bytedance.ep.qualitystat.config.ReportOptions
import com.bytedance.ep.qualitystat.constants.QualityScene
import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.data.QualityEventBuilder
import com.bytedance.ep.qualitystat.data.QualityRequestParams
import com.ss.android.common.lib.AppLogNewUtils
import com.tt.android.qualitystat.EventEndWithErrorAction
import com.tt.android.qualitystat.EventStartAction
import com.tt.android.qualitystat.EventSuccessAction
import com.tt.android.qualitystat.UserStat
import com.tt.android.qualitystat.config.FlagGate
import com.tt.android.qualitystat.config.QualityFlag
import com.tt.android.qualitystat.thread.TaskDispatcher

/**
 * The app's quality stats: a scene's start and its end (success or failure) go on UserStat's time
 * axis, which reports the scene's duration; failures are reported as errors too. Started (and
 * restarted on each settings change) by QualityStatInit.
 */
object QualityStat {

    fun setDebug(debug: Boolean) {
        QualityStatSwitch.DebugSwitch.enabled = debug
    }

    /**
     * From now on UserStat's flags decide what is reported: the options switch duration and error
     * reports on or off together.
     */
    fun start(options: ReportOptions, context: Context) {
        ContextHolder.init(context)
        QualityStatSwitch.DebugSwitch.logDelegate = options.logDelegate
        UserStat.userFlag = QualityFlag(options.enabled, options.enabled)
        UserStat.enabled.set(true)
        UserStat.initialized = true
        QualityLogger.info("QualityStat started, enabled=${options.enabled}")
    }

    fun onEventStart(scene: Scene2, builder: QualityEventBuilder? = null) {
        TaskDispatcher.execute(EventStartAction(scene, builder?.build()))
    }

    fun onSuccess(scene: Scene2, builder: QualityEventBuilder? = null) {
        TaskDispatcher.execute(EventSuccessAction(scene, builder?.build()))
    }

    /**
     * The builder's error code (or its status) is the error's reason.
     */
    fun onFailure(scene: Scene2, isNetworkError: Boolean, builder: QualityEventBuilder? = null) {
        val json = builder?.build()
        val reason = json?.opt("error_code")?.toString() ?: builder?.status
        TaskDispatcher.execute(EventEndWithErrorAction(json, reason, scene, isNetworkError, builder?.status ?: "failed"))
    }

    /** A business scene's start, success and failure: the same as onEventStart, onSuccess and onFailure. */
    fun start(scene: QualityScene, builder: QualityEventBuilder? = null) = onEventStart(QualityRequestParams(scene), builder)

    fun success(scene: QualityScene, builder: QualityEventBuilder? = null) = onSuccess(QualityRequestParams(scene), builder)

    fun fail(scene: QualityScene, isNetworkError: Boolean, builder: QualityEventBuilder? = null) =
        onFailure(QualityRequestParams(scene), isNetworkError, builder)

    /**
     * A scene's own event, outside its start and end: sent as it was built, under the scene.
     */
    fun onEvent(scene: Scene2, builder: QualityEventBuilder? = null) {
        val json = builder?.build() ?: org.json.JSONObject()
        TaskDispatcher.execute {
            if (!UserStat.enabled.get() || FlagGate.isErrorReportEnabled()) {
                json.put("main_scene", scene.mainScene).put("sub_scene", scene.scene)
                AppLogNewUtils.onEventV3("ep_dev_event", json)
            }
        }
    }
}
