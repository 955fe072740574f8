package com.bytedance.transbridge.core;

import android.view.View;

import com.google.gson.JsonElement;

/**
 * The side a bridge call came from: its view, where the call's result goes, and events back.
 */
public interface IBridgeContext {
    int getType();

    View getView();

    void callback(IBridgeResult result);

    void sendEvent(String event, JsonElement data);
}
