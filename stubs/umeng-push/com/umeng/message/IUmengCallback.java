package com.umeng.message;

/**
 * Stand-in for Umeng's push SDK (not served): the result of turning push on or off.
 */
public interface IUmengCallback {
    void onSuccess();

    void onFailure(String code, String message);
}
