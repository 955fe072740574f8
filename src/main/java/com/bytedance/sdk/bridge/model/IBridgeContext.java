package com.bytedance.sdk.bridge.model;

import android.app.Activity;

/**
 * What a bridge method gets of its call: the page's activity, and the callback that answers the
 * page.
 */
public interface IBridgeContext {
    Activity getActivity();

    void callback(BridgeResult result);
}
