/*
 * Bridges a Flutter method channel to the native pay SDK: registerWith binds the channel to this
 * singleton, and onMethodCall turns a "pay" call's JSON string into a pay request. Each call's
 * Result is wrapped in a PayCallback, so both the SDK's asynchronous result and the
 * thrown-exception path end in sendCallback, which answers Dart with an integer code. The WeChat
 * API handle is shared across calls and built lazily. Every method first lets a hot-fix patch take
 * over through the proxy check.
 */
package com.bytedance.ep.ebase.pay

import android.text.TextUtils
import com.bytedance.common.utility.StringUtils
import com.bytedance.ep.business_utils.event.EventReporter
import com.bytedance.ep.ebase.R
import com.bytedance.ep.utils.ActivityStack
import com.bytedance.ep.utils.log.EpLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy.proxy
import com.ss.android.pay.PayException
import com.ss.android.pay.PayManager
import com.ss.android.pay.PayResultCallback
import com.ss.android.pay.UnsupportedPayException
import com.ss.android.pay.WXNotInstalledException
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import org.json.JSONObject

object EPPayPlugin : MethodChannel.MethodCallHandler {

    /**
     * Robust 热修复补丁重定向
     */
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Created on the first pay call only when the wx_app_id string is non-empty; if it stays null,
     * the request is still made with null and the next call tries again.
     */
    private var mWxApi: IWXAPI? = null

    private var methodChannel: MethodChannel? = null

    private const val TAG = "EPPayChannel"

    private const val METHOD_CHANNEL = "ep_pay_method_channel"

    /**
     * 插件注册
     */
    fun registerWith(registrar: Registrar) {
        // When an installed patch reports it handled the call, the original body is skipped
        // entirely.
        if (proxy(arrayOf(registrar), this, changeQuickRedirect, false, 1023).isSupported) {
            return
        }
        val channel = MethodChannel(registrar.messenger(), METHOD_CHANNEL)
        channel.setMethodCallHandler(EPPayPlugin)
        methodChannel = channel
    }

    /**
     * 处理channel 消息
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        if (proxy(arrayOf(call, result), this, changeQuickRedirect, false, 1025).isSupported) {
            return
        }
        val method = call.method
        EpLogger.log(TAG, "onMethodCall $method")
        if (!TextUtils.equals(method, "pay")) {
            return
        }
        val arguments = call.arguments
        if (arguments !is String){
            return
        }
        val params = JSONObject()
        // The raw argument is nested, not merged: {"amount":1} becomes {"data":{"amount":1}}
        // before it is passed to the pay SDK as a string.
        params.put("data", JSONObject(call.arguments as String))
        // The top activity supplies the resources for the app id and the context for both the
        // WeChat API and the pay request.
        val activity = ActivityStack.getTopActivity()
        if (mWxApi == null) {
            val wxPayAppId =
                activity.resources.getString(R.string.wx_app_id)
            if (!StringUtils.isEmpty(wxPayAppId)) {
                mWxApi =
                    WXAPIFactory.createWXAPI(
                        activity,
                        wxPayAppId,
                        true
                    )
            }
        }
        try {
            PayManager.getInstance().createPayRequest(
                activity,
                mWxApi,
                params.toString(),
                PayCallback(result)
            ).start()
        } catch (e: WXNotInstalledException) {
            // A missing WeChat install, an unsupported pay type and other pay errors all reach
            // Dart as the same code -2, through the same reply path as a real result.
            sendCallback(result, -2)
        } catch (e: UnsupportedPayException) {
            sendCallback(result, -2)
        } catch (e: PayException) {
            sendCallback(result, -2)
        }
    }

    /**
     * 支付结果回调
     */
    class PayCallback(private val result: Result) : PayResultCallback {

        /**
         * 埋点上报
         *
         * @param event 事件名称
         * @param jsonObject 需要上报的参数
         */
        override fun sendEvent(event: String, jsonObject: JSONObject) {
            if (proxy(arrayOf(event, jsonObject), this, changeQuickRedirect, false, 1022).isSupported) {
                return
            }
            EventReporter.Builder.create()
                .withEvent(event, jsonObject)
                .send()
        }

        /**
         * 支付返回的 code 值
         *
         * @param code 支付结果 code
         * @param payResult 支付结果信息
         */
        override fun onPayResult(code: Int, payResult: String) {
            if (proxy(arrayOf(code, payResult), this, changeQuickRedirect, false, 1021).isSupported) {
                return
            }
            // The SDK's code is passed to Dart unchanged, and the payResult text is not forwarded.
            sendCallback(result, code)
        }

    }


    /**
     * 返回支付信息
     */
    private fun sendCallback(result: Result, code: Int) {
        if (proxy(arrayOf(result, code), this, changeQuickRedirect, false, 1026).isSupported) {
            return
        }
        EpLogger.log(TAG, "onPayResult with code $code")
        // The code is sent as the success value, so -2 arrives as a normal result rather than a
        // channel error.
        result.success(code)
    }

}
