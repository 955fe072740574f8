package com.bytedance.sdk.account.api.d;

import com.bytedance.sdk.account.api.model.b_2;

/**
 * Stand-in for the maker's account SDK: whether a number is the signed-in account's.
 */
public class d extends b_2 {
    public boolean isCurrent;

    public boolean c() {
        return isCurrent;
    }
}
