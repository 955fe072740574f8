package com.bytedance.sdk.account.extra;

import org.json.JSONObject;

/**
 * Extra fields of an account answer, as the server sent them.
 */
public class AccountExtra {
    public final JSONObject fields;

    public AccountExtra(JSONObject fields) {
        this.fields = fields;
    }
}
