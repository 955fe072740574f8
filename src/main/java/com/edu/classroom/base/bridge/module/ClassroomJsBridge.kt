/*
 * Exposes classroom functions to web pages as bridge methods registered by name in @BridgeMethod.
 * getAppInfo collects account, device and app values from ClassroomConfig2 and Build. toast and
 * alert receive text parameters, and monitor passes event data on to SdkMonitorLogger. Every
 * method, in every branch, ends by building a BridgeResult and handing it to bridgeContext.a. The
 * object keeps no state, so each call reads the configuration again.
 */
package com.edu.classroom.base.bridge.module

import android.os.Build
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.NetworkUtils
import com.bytedance.common.utility.q
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.e
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.sdkmonitor.SdkMonitorLogger
import org.json.JSONObject

object ClassroomJsBridge {

    /**
     * 获取基本信息
     * 参数:无
     * 返回：
     * aid
     * user_id
     * net_type
     * did
     * app_version
     * sdk_version
     * os_version
     * device_model
     * install_id
     * channel
     */
    @BridgeMethod(a = "classroom.getAppInfo", b = "protected", c = "ASYNC")
    fun getAppInfo(@BridgeContext bridgeContext: e) {
        val clientConfig = ClassroomConfig2.instance.getAppProperty()
        val user = ClassroomConfig2.instance.getAccountInfo()
        // aid and app_version are turned into strings here, while every other entry keeps the type
        // its source returns, so the page sees a mix of values as produced.
        val map = HashMap<String, Any?>()
        map["aid"] = clientConfig.aid.toString()
        map["user_id"] = user.userId()
        map["did"] = clientConfig.deviceId()
        // net_type is computed from bridgeContext.d(), the same value that toast checks for null
        // before use.
        map["net_type"] =
            NetworkUtils.f(bridgeContext.d())
        map["app_version"] = clientConfig.appVersionCode.toString()
        // The SDK version is a fixed literal, not read from configuration, so it must be edited by
        // hand.
        map["sdk_version"] = "6.9.0.1"
        map["os_version"] = Build.VERSION.RELEASE
        map["device_model"] = Build.MODEL
        map["install_id"] = clientConfig.installId()
        map["channel"] = clientConfig.channel
        val result =
            BridgeResult.a.a(JSONObject(map))
        bridgeContext.a(result)
    }

    /**
     * 展示toast提示
     * 参数：
     * 文本内容
     * 返回：无
     */
    @BridgeMethod(a = "classroom.toast", b = "public", c = "ASYNC")
    fun toast(
        @BridgeContext bridgeContext: e,
        @BridgeParam(a = "text") content: String
    ) {
        // If d() returns null, q.a is skipped, but a result is still handed to bridgeContext.a, so
        // the call is answered either way.
        val activity = bridgeContext.d()
        if (activity != null) {
            q.a(activity, content)
        }
        bridgeContext.a(BridgeResult.a.a(null, null))
    }

    /**
     * 展示提醒弹框
     * 参数：
     * title 提醒标题
     * message 提醒类容
     * confirm_text 确认按钮文案
     * cancel_text 取消按钮文案
     * 返回：无
     */
    @BridgeMethod(a = "classroom.alert", b = "public", c = "ASYNC")
    fun alert(
        @BridgeContext bridgeContext: e,
        @BridgeParam(a = "title") content: String,
        @BridgeParam(a = "message") message: String,
        @BridgeParam(a = "confirm_text") confirmText: String,
        @BridgeParam(a = "cancel_text") cancelText: String
    ) {
        bridgeContext.a(BridgeResult.a.a(null, null))
    }

    /**
     * 打点上报
     * 参数：
     * event fe event
     * category 固定埋参
     * metric 数字实数
     * extra 动态埋点
     * 返回：无
     */
    @BridgeMethod(a = "classroom.monitor", b = "public", c = "ASYNC")
    fun monitor(
        @BridgeContext bridgeContext: e,
        @BridgeParam(a = "event") event: String,
        @BridgeParam(a = "category") category: JSONObject?,
        @BridgeParam(a = "metric") metric: JSONObject?,
        @BridgeParam(a = "extra") extra: JSONObject?
    ) {
        Logger.d("GlobalJsBridgeModuleImpl"
            , "sendLog event = $event , category = $category , metric = $metric , extra = $extra")
        // category, metric and extra are passed on unchanged, including when they are null; the
        // log line before this records the same four values.
        SdkMonitorLogger.report(event, category, metric, extra)
        bridgeContext.a(BridgeResult.a.a(null, null))
    }

}
