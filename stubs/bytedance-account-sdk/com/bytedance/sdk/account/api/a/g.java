package com.bytedance.sdk.account.api.a;

import com.bytedance.sdk.account.api.model.b_2;

/**
 * Stand-in for the maker's account SDK: the answer to a checked code (the ticket it earns).
 */
public class g extends b_2 {
    public String ticket;

    public String c() {
        return ticket;
    }
}
