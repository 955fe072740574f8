/*
 * Bridges the Flutter method channel "ep_pay_method_channel" to SSPayManager. register installs
 * this object as the handler. A "pay" call wraps its JSON string argument and starts a payment
 * session from the top activity, and the session's callback later answers the same Flutter result
 * through reportResult. The IWXAPI instance is built once and kept in object state for later
 * calls. Payment exceptions raised while creating or starting the session all answer -2.
 */
package com.bytedance.ep.ebase.k

import com.bytedance.common.utility.StringUtils
import com.bytedance.ep.business_utils.debug.LogEvent
import com.bytedance.ep.ebase.R
import com.bytedance.ep.utils.ActivityUtils
import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.flutter.vessel_extra.pay.PayException
import com.bytedance.flutter.vessel_extra.pay.SSLogPayCallback
import com.bytedance.flutter.vessel_extra.pay.SSPayManager
import com.bytedance.flutter.vessel_extra.pay.UnsupportedPayException
import com.bytedance.flutter.vessel_extra.pay.WXNotInstalledException
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

object PayChannel : MethodChannel.MethodCallHandler {

    /**
     * Read by the PatchProxy.proxy guard at the top of each method here; when the proxy reports
     * the call as supported, the method returns without running its body.
     */
    var changeRedirect: ChangeQuickRedirect? = null
    private var channel: MethodChannel? = null
    /**
     * Created lazily on the first "pay" call and reused by every later one; it stays null while
     * the wx_app_id string is empty.
     */
    private var wxApi: IWXAPI? = null

    fun register(registrar: PluginRegistry.Registrar) {
        if (PatchProxy.proxy(arrayOf(registrar), this, changeRedirect, false, 3073).isSupported) {
            return
        }
        channel = MethodChannel(registrar.messenger(), "ep_pay_method_channel")
        channel?.setMethodCallHandler(this)
    }

    private fun reportResult(result: MethodChannel.Result, code: Int) {
        if (PatchProxy.proxy(arrayOf(result, code), this, changeRedirect, false, 3076).isSupported) {
            return
        }
        AppLogger.debug("EPPayChannel", "onPayResult with code $code")
        // A Flutter Result accepts a single reply, so each pay call is expected to reach this
        // point once.
        result.success(code)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (PatchProxy.proxy(arrayOf(call, result), this, changeRedirect, false, 3075).isSupported) {
            return
        }
        val method = call.method
        AppLogger.debug("EPPayChannel", "onMethodCall $method")
        when (method) {
            "pay" -> {
                val argument = call.arguments
                if (argument !is String) {
                    return
                }
                // For an argument {"a":1} the payload becomes {"data":{"a":1}}; an argument that
                // is not a JSON object string makes the JSONObject constructor throw here, outside
                // the try.
                val p3Params = JSONObject()
                p3Params.put("data", JSONObject(argument))
                val activity = ActivityUtils.getTopActivity()
                if (wxApi == null) {
                    val wxId = activity.resources.getString(R.string.wx_app_id)
                    if (!StringUtils.isEmpty(wxId)) {
                        wxApi = WXAPIFactory.createWXAPI(activity, wxId, true)
                    }
                }
                try {
                    SSPayManager.inst().newSession(activity, wxApi, p3Params.toString(), object: SSLogPayCallback {
                        // Shadows PayChannel.changeRedirect, so the guards inside this callback
                        // read the callback's own field.
                        var changeRedirect: ChangeQuickRedirect? = null

                        override fun onPayResult(code: Int, payResult: String) {
                            if (PatchProxy.proxy(arrayOf<Any>(code, payResult), this, changeRedirect, false, 3071).isSupported) {
                                return
                            }
                            reportResult(result, code)
                        }

                        override fun onLogUpload(event: String, jsonObject: JSONObject) {
                            if (PatchProxy.proxy(arrayOf(event, jsonObject), this, changeRedirect, false, 3072).isSupported) {
                                return
                            }
                            // Forwards payment log events unchanged into the app's event builder
                            // and flushes them.
                            LogEvent.EventBuilder.newBuilder().event(event, jsonObject).flush()
                        }
                    })?.start()
                } catch (e: WXNotInstalledException) {
                    // WXNotInstalledException, UnsupportedPayException and PayException all map to
                    // the same code -2, so Dart cannot tell them apart.
                    reportResult(result, -2)
                } catch (e: UnsupportedPayException) {
                    reportResult(result, -2)
                } catch (e: PayException) {
                    reportResult(result, -2)
                }
            }
            else -> {
            }
        }
    }
}
