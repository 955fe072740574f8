package com.bytedance.sdk.account.api.d;

import com.bytedance.sdk.account.api.model.b_2;

import org.json.JSONObject;

/**
 * Stand-in for the maker's account SDK: the answer of a passport call made by its path, with the
 * answer's data (y).
 */
public class e extends b_2 {
    public JSONObject y = new JSONObject();
}
