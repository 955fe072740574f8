/*
 * Declares the request overloads through which account calls are sent. Each call reports its
 * outcome either through a typed callback subclass or through a task object. Overload resolution
 * rests only on argument types. Several variants share the same leading strings and differ in the
 * trailing callback or task type, so the type of the last argument decides which request runs.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.handler.AccountCallback;
import com.bytedance.sdk.account.api.handler.DataCallback;
import com.bytedance.sdk.account.api.handler.LoginCallback;
import com.bytedance.sdk.account.api.handler.LogoutCallback;
import com.bytedance.sdk.account.api.handler.StatusCallback;
import com.bytedance.sdk.account.api.handler.TokenCallback;
import com.bytedance.sdk.account.onelogin.base.AccountTaskBase;
import com.bytedance.sdk.account.onelogin.base.DeviceTaskBase;
import com.bytedance.sdk.account.onelogin.base.LoginTaskBase;
import com.bytedance.sdk.account.onelogin.base.LogoutTaskBase;
import com.bytedance.sdk.account.onelogin.base.OneLoginTaskBase;
import com.bytedance.sdk.account.onelogin.base.RefreshTaskBase;
import com.bytedance.sdk.account.onelogin.base.UserTaskBase;

import java.util.Map;

public interface ApiRequester {
    /**
     * The only overload with no URL or other arguments, so the target is set by the implementation
     * alone.
     */
    void request(AccountCallback callback);

    void request(String url, LoginCallback callback);

    void request(String url, int apiSource, boolean needEncrypt, UserTaskBase task);

    void request(String url, String thirdId, String thirdToken,
                 AccountTaskBase task);

    void request(String url, String thirdId, String thirdToken, int device, String expireTime,
                 String needTicket, Map<String, String> extraParams,
                 LogoutTaskBase task);

    /**
     * In this overload, needTicket, needWebData and needUnionId are ints, while the LogoutTaskBase
     * overload above takes needTicket as a String.
     */
    void request(String url, int device, int needWebData, String expireTime,
                 int needTicket, int needUnionId, String apiSource, String thirdToken,
                 Map extraParams, OneLoginTaskBase task);

    /**
     * Its parameter list matches the LoginTaskBase overload below; only the task's type picks
     * between them.
     */
    void request(String url, String thirdId, String thirdToken, String extra,
                 RefreshTaskBase task);

    void request(String url, String thirdId, String thirdToken, String extra,
                 LoginTaskBase task);

    void request(DeviceTaskBase task);

    /**
     * The only overload keyed by an integer call type instead of a URL.
     */
    void request(int callType, String thirdId, TokenCallback callback);

    void request(String url, String thirdId, String thirdToken,
                 String needTicket, StatusCallback callback);

    void request(String url, String thirdId, String thirdToken,
                 LogoutCallback callback);

    void request(String url, String thirdId, Map<String, String> params,
                 DataCallback callback);

    /**
     * It differs from the overload above only by the extra thirdToken string, so the argument
     * count picks between them.
     */
    void request(String url, String thirdId, String thirdToken,
                 Map<String, String> params, DataCallback callback);
}
