/*
 * Supplies a carrier login handler with its Android Context, one-key config, an Android Handler,
 * event reporting and a FallbackHandler.
 */
package com.bytedance.sdk.account.platform.onekey.carrier;

import android.content.Context;
import android.os.Handler;

import com.bytedance.sdk.account.platform.onekey.FallbackHandler;
import com.bytedance.sdk.account.platform.onekey.OneKeyConfig;

import org.json.JSONObject;

/**
 * 一键登录宿主
 */
public interface AuthHost {
    Context getContext();

    OneKeyConfig getCarrierConfig();

    Handler getHandler();

    void reportEvent(String name, JSONObject params);

    FallbackHandler getFallbackHandler();
}
