/*
 * Plain data holder that SafeBrowsingHandler fills from an SccResult for the listener; code and
 * score default to -1 and showingBlankPage to true.
 */
package com.bytedance.lynx.webview.scc.safebrowsing;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class SafeBrowsingResult {
    public String url;
    public JSONObject responseJson;
    public int code = -1;
    public int score = -1;
    public String label;
    public String blockStyle;
    public String message;
    public String clientLogId;
    public String clientReason;
    public int passedTime;
    public boolean showingBlankPage = true;
}
