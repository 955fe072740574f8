/*
 * Host payment bridge that checks the request, builds a payment session from its "data" object and
 * reports the outcome to a callback. Failures become VesselRuntimeExceptions whose message is a
 * JSON object with a numeric code and info text. A finished payment yields a map with "code" and
 * "result" and also publishes a PayCallbackEvent. A WeChat API handle is created lazily and kept
 * in an instance field across calls.
 */
package com.bytedance.flutter.vessel_extra;

import android.app.Activity;

import com.bytedance.common.utility.StringUtils;
import com.bytedance.flutter.vessel.common.VesselRuntimeException;
import com.bytedance.flutter.vessel.host.api.business.IHostPayService;
import com.bytedance.flutter.vessel.host.api.business.PayCallbackEvent;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.bytedance.flutter.vessel.utils.ReflectUtils;
import com.bytedance.flutter.vessel_extra.pay.PayException;
import com.bytedance.flutter.vessel_extra.pay.SSLogPayCallback;
import com.bytedance.flutter.vessel_extra.pay.SSPayManager;
import com.bytedance.flutter.vessel_extra.pay.SSPaySession;
import com.bytedance.flutter.vessel_extra.pay.UnsupportedPayException;
import com.bytedance.flutter.vessel_extra.pay.WXNotInstalledException;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ss.android.common.lib.AppLogNewUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HostPayImpl implements IHostPayService {

    public static final String TAG = "HostPayImpl";

    /**
     * Negative codes placed in the "code" field of errors built by createError.
     */
    public static final int ACTIVITY_IS_NULL = -1;
    public static final int DATA_IS_NULL = -2;
    public static final int WX_IS_NOT_INSTALLED = -3;
    public static final int PAY_RES = -4;
    public static final int NO_SUPPORT_PAY = -5;

    /**
     * For example, code -2 with "data is null" gives the message {"code":-2,"info":"data is
     * null"}.
     */
    VesselRuntimeException createError(int code, String msg) {
        JsonObject jo = new JsonObject();
        jo.addProperty("code", code);
        jo.addProperty("info", msg);
        return new VesselRuntimeException(jo.toString());
    }


    private IWXAPI mWxApi;

    @Override
    public void pay(Activity activity, JsonObject paramJo, JsonElement metaJo,
                    final Calls.RCallBack<Map> callback) {

        // A null paramJo is reported with the same ACTIVITY_IS_NULL code and text as a null
        // activity.
        if (activity == null || paramJo == null) {
            callback.onError(createError(ACTIVITY_IS_NULL, "Activity is null"));
            return;
        }

        // Gson returns null when "data" is absent; a value that is not an object makes the cast
        // inside getAsJsonObject throw.
        JsonObject data = paramJo.getAsJsonObject("data");
        if (data == null) {
            callback.onError(createError(DATA_IS_NULL, "data is null"));
            return;
        }
        // Created at most once per instance, from the first call with a non-empty wxAppId. Later
        // calls reuse it whatever wxAppId they pass, and until such a call it is passed to the
        // session as null.
        if (mWxApi == null) {
            String wxAppId = GsonUtils.getString(paramJo, "wxAppId", "");
            if (!StringUtils.isEmpty(wxAppId)) {
                mWxApi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
            }
        }
        try {
            SSLogPayCallback ssLogPayCallback = new SSLogPayCallback() {
                @Override
                public void onLogUpload(String name, JSONObject data) {
                    AppLogNewUtils.onEventV3(name, data);
                }

                @Override
                public void onPayResult(int resCode, String data) {
                    // Any Throwable here is swallowed, from the callback or from the reflective
                    // post. A failed post therefore goes unreported once the map result has been
                    // delivered.
                    try {

                        Map<String, Object> map = new HashMap<>();
                        map.put("code", resCode);
                        map.put("result", data);
                        callback.onResult(map);

                        PayCallbackEvent event = new PayCallbackEvent(resCode);

                        // The bus class is looked up by name at run time; if it is absent,
                        // Class.forName throws and only the event is skipped.
                        ReflectUtils.invokeMethod(Class.forName("com.ss.android.messagebus.BusProvider"), "post",
                                event);

                    } catch (Throwable t) {
                    }
                }
            };
            SSPaySession session = SSPayManager.inst().newSession(
                    activity,
                    mWxApi,
                    data.toString(),
                    ssLogPayCallback);
            // A null session starts nothing, and the callback then receives no call at all.
            if (session != null) {
                session.start();
            }
        } catch (WXNotInstalledException e) {
            callback.onError(createError(WX_IS_NOT_INSTALLED, "WX is not install"));
        } catch (UnsupportedPayException e) {
            callback.onError(createError(NO_SUPPORT_PAY, e.toString()));
        } catch (PayException e) {
            // A PayException without a positive resource id is reported with its own text.
            if (e.getErrResId() > 0) {
                // The positive resource id is sent as decimal text, so 1234 becomes info "1234".
                String content = String.valueOf(e.getErrResId());
                callback.onError(createError(PAY_RES, content));
            } else {
                callback.onError(createError(PAY_RES, e.toString()));
            }
        }
    }
}
