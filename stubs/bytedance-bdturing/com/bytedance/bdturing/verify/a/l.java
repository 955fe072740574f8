package com.bytedance.bdturing.verify.a;

/**
 * Stand-in for the maker's captcha SDK (a sign-in service, not rebuilt): the verification that a
 * sign-in asks for, for a user (null when nobody is signed in) and the URL that asked.
 */
public class l {
    public final String userId;
    public final String url;

    public l(String userId, String url) {
        this.userId = userId;
        this.url = url;
    }
}
