package com.umeng.message;

/**
 * Stand-in for Umeng's push SDK (not served): the result of a registration: the device token, or
 * why there is none.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
