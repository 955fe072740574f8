/*
 * Static checks: whether a string matches Android's web URL pattern, and whether a JSON response's
 * message field equals "success".
 */
package com.bytedance.ep.web.util;

import android.util.Patterns;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class WebUtils {

    /**
     * 判断字符是不是可用的 web url
     *
     * @return 是不是一个 Web Url
     */
    public static boolean isWebUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static boolean isSuccessResponse(JSONObject javaScript) throws JSONException {
        // A missing message field yields an empty string from optString, so it counts as failure.
        return javaScript != null && "success".equals(javaScript.optString("message"));
    }

}
