package com.bytedance.flutter.vessel.host.api.business;

import android.app.Activity;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Pays an order for Flutter; the result (or the failure) goes to the callback.
 */
public interface IHostPayService {
    void pay(Activity activity, JsonObject params, JsonElement meta, Calls.RCallBack<Map> callback);
}
