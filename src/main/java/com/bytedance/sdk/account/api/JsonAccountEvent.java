/*
 * An account event that also carries a JSON payload in data.
 */
package com.bytedance.sdk.account.api;

import org.json.JSONObject;

public class JsonAccountEvent extends AccountEvent {
    public JsonAccountEvent(int type) {
        super(type);
    }

    public JSONObject data;
}
