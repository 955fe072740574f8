/*
 * Runs one settings request and reports the outcome to ServerSettingManager through its handler.
 * The query carries app=1 and, when the config supplies an Address, its URL-encoded locality as
 * city. A response whose message field is "success" produces a SettingsPayload holding data.app in
 * a MSG_SETTING_CHECK_SUCCESS message; other outcomes produce MSG_SETTING_CHECK_FAILED with an
 * error code in arg1. The static baseUrl is set by SettingsFacade.init and read when the request
 * is built.
 */
package com.bytedance.ep.settings;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.p;
import com.bytedance.ep.settings.callback.SettingsConfig;
import com.bytedance.ep.settings.network.ISettingsApi;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFetchTask implements Runnable {

  public static ChangeQuickRedirect changeQuickRedirect;
    static String baseUrl = "";
    private static String settingsUrl;
    private final Context context;
    private final Handler handler;

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 29019).isSupported) {
            return;
        }
        int errCode = 0;
        // When c returns false a failure with ERR_CODE_NO_NETWORK is sent, and the request below
        // is still attempted.
        boolean noNetWork = !BaseNetworkUtils.c(context);
        if (noNetWork) {
            Message message = handler.obtainMessage(ServerSettingManager.MSG_SETTING_CHECK_FAILED);
            message.arg1 = ServerSettingManager.ERR_CODE_NO_NETWORK;
            handler.sendMessage(message);
        }
        try {


            Map<String, String> params = new HashMap<>();
            params.put("app", "1");
            SettingsConfig config = SettingsFacade.getConfig();
            if (config != null) {
                Address address = SettingsFacade.getConfig().getAddress();
                if (address != null) {
                    String city = address.getLocality();
                    // A null locality is stored as a null value rather than left out.
                    params.put("city", city != null ? URLEncoder.encode(city, "UTF-8") : city);
                }
            }
            String result = RetrofitUtils.b(baseUrl)
                .a(ISettingsApi.class)
                .getSettings(params)
                .a()
                .e();
            // An error code set here blocks the success branch unless a later exception replaces
            // it with another code.
            if(p.a(result))
                errCode = ServerSettingManager.ERR_CODE_REQUEST;
            // Parse errors, and a response without a data object (which fails at
            // data.optJSONObject below), reach the Throwable branch as ERR_CODE_PARSE.
            JSONObject json = new JSONObject(result);
            if (!isSuccess(json)) {
                errCode = ServerSettingManager.ERR_CODE_REQUEST;
            }
            if (errCode == 0) {
                JSONObject data = json.optJSONObject("data");
                SettingsPayload settingsPayload = new SettingsPayload();
                settingsPayload.appSettings = data.optJSONObject("app");
                Message message = handler.obtainMessage(ServerSettingManager.MSG_SETTING_CHECK_SUCCESS);
                message.obj = settingsPayload;
                handler.sendMessage(message);
            }
        } catch (IOException e) {
            errCode = ServerSettingManager.ERR_CODE_REQUEST;
        } catch (Throwable e) {
            errCode = ServerSettingManager.ERR_CODE_PARSE;
        }
        if (errCode != 0) {
            Message message = handler.obtainMessage(ServerSettingManager.MSG_SETTING_CHECK_FAILED);
            message.arg1 = errCode;
            handler.sendMessage(message);
        }
    }

  private static boolean isSuccess(JSONObject json) throws JSONException {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 29020);
    if (proxyResult.isSupported) {
      return (boolean) proxyResult.result;
    }
    // A null object or a missing message field counts as failure.
    return json != null && "success".equals(json.optString("message"));
  }

    SettingsFetchTask(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        settingsUrl = baseUrl+"service/settings/v2/";
    }

    /**
     * Carries the app object of the response; appSettings is null when data has no app object, and
     * applySettings then stores nothing.
     */
    static class SettingsPayload {
        JSONObject appSettings;
    }
}
