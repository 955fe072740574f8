package com.bytedance.transbridge.core;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonElement;

/**
 * A page that bridge calls come from and events go to.
 */
public interface IBridgeHost {
    /**
     * Turns an event's data into the form the host's channel sends.
     */
    interface EventCodec<T> {
        T codec(Object origin);
    }

    void dispose();

    View getHostView();

    Activity getHostActivity();

    void sendEvent(String eventName, JsonElement data);

    <T> void sendEvent(String eventName, Object data, EventCodec<T> codec);
}
