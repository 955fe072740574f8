package com.bytedance.sdk.account.d.a.a;

import com.bytedance.sdk.account.api.model.ApiResponse2;

/**
 * Stand-in for the maker's account SDK: the answer to an update of the user's info; g is the
 * server's message when it was refused.
 */
public class c_2 extends ApiResponse2 {
    public String g;

    public c_2(boolean success) {
        super(success, 0);
    }
}
