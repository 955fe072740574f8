/*
 * Single-method callback receiving a JSON object, adapted to EventBus by JsonEventListener.
 */
package com.bytedance.bdinstall;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(JSONObject json);
}
