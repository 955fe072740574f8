package com.bytedance.sdk.account.api.model;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the outcome of a user API call
 * (sign-in or bind with a platform's code); l the signed-in user's account info.
 */
public class f extends b_2 {
    public com.bytedance.sdk.account.j.a_2 l;

    /** The server's answer as sent (j); the account's name (q) and not-login ticket (w) in its data. */
    public org.json.JSONObject getJ() {
        return jsonData;
    }

    public String getQ() {
        return data("name");
    }

    public String getW() {
        return data("not_login_ticket");
    }

    /** The profile key a sign-in that needs a bound number carries in its data. */
    public String c() {
        return data("profile_key");
    }

    private String data(String key) {
        org.json.JSONObject data = jsonData == null ? null : jsonData.optJSONObject("data");
        return data == null ? null : data.optString(key, null);
    }
}
