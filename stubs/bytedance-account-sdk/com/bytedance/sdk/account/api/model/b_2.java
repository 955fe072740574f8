package com.bytedance.sdk.account.api.model;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the outcome of one account API
 * call under its short names (an ApiResponse2); c whether it succeeded, e the error code, g the
 * error message.
 */
public class b_2 extends ApiResponse2 {
    public boolean c;
    public int e;
    public String g;

    public b_2() {
        super(false, 0);
    }
}
