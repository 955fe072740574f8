package com.tt.android.qualitystat.base

import com.bytedance.ep.qualitystat.constants.Scene2
import com.bytedance.ep.qualitystat.base.QualityLogger as QualityStatLog
import com.ss.android.common.lib.AppLogNewUtils
import org.json.JSONObject

/**
 * Sends one of UserStat's events to the app log, with the scene as main_scene / sub_scene.
 */
internal object EventSender {
    fun send(serviceName: String, scene: Scene2, params: JSONObject) {
        params.put("main_scene", scene.mainScene)
        params.put("sub_scene", scene.scene)
        QualityStatLog.debug("send $serviceName: $params")
        AppLogNewUtils.onEventV3(serviceName, params)
    }
}
