package com.bytedance.bdturing;

import org.json.JSONObject;

/**
 * Stand-in for the maker's captcha SDK (a sign-in service, not rebuilt): the outcome of one
 * verification; a(code, data) passed, b(code, data) not passed.
 */
public interface c_2 {
    void a(int code, JSONObject extraData);

    void b(int code, JSONObject extraData);
}
