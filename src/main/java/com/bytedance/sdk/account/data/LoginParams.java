package com.bytedance.sdk.account.data;

import com.bytedance.sdk.account.extra.AccountExtra;

/**
 * What a refused sign-in answer says: its error and the prompts that go with it.
 */
public class LoginParams {
    public int errorCode;
    public String errorMessage;
    public String captcha;
    public String alertText;
    public AccountExtra extra;
    public String confirmText;
    public int detailErrorCode;
    public String userToken;
    public String detailErrorMessage;
}
