package com.bytedance.sdk.account.api.model;

import com.bytedance.sdk.account.extra.AccountExtra;
import com.bytedance.sdk.account.user.AccountInfo;

/**
 * A user-level result. The user token is reached only through its getter and setter, while the
 * refresh token is a public field.
 */
public class ApiUserResponse extends ApiResponse2 {
    public String userId;
    public String userName;
    public String nickname;
    public String avatarUrl;
    public String phone;
    public String email;
    public String securityToken;
    public AccountExtra extra;

    private String userToken;
    public String refreshToken;
    /**
     * Stored as a long; this class does not check the time unit.
     */
    public long expireTime;
    public String deviceId;
    /**
     * Holds the full account info alongside the flat fields above.
     */
    public AccountInfo accountInfo;
    public long lastLoginTime;
    // the prompts of a refused sign-in
    public String captcha;
    public String alertText;
    public String confirmText;
    public int detailErrorCode;
    public String detailErrorMsg;
    // the ticket of a sign-in that needs a phone number bound, and the token of an account being closed
    public String ticket;
    public String cancelToken;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public ApiUserResponse(boolean success, int type) {
        super(success, type);
    }

}
