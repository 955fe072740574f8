/*
 * The base result of an account request: a success flag, a fixed type, error details, and the raw
 * JSON and request data, with helpers that classify error codes.
 */
package com.bytedance.sdk.account.api.model;

import com.ss.android.NameValuePair;

import java.util.List;

import org.json.JSONObject;

public class ApiResponse2 {
    /**
     * Fixed at construction, while success and the error fields stay writable.
     */
    public final int type;

    public boolean success;
    public int errorCode;
    public int subCode;
    public String errorMessage;
    public String description;
    public String tip;
    public String errorTitle;
    // the server's id of the request, reported with a failure
    public String logId;
    public JSONObject jsonData;
    public String url;
    public List<NameValuePair> nameValuePairs;

    public ApiResponse2(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    public boolean isPhoneBindRequired() {
        // True only for error codes 1030 and 1041; any other code, including 0, gives false.
        return this.errorCode == 1030 || this.errorCode == 1041;
    }

    public boolean isAccountLocked() {
        // True for codes 1101 to 1103 inclusive, false for every other code.
        return this.errorCode == 1101
                || this.errorCode == 1102
                || this.errorCode == 1103;
    }
}
