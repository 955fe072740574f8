package com.bytedance.sdk.account.api.d;

import com.bytedance.sdk.account.api.model.b_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's account SDK: the account's bound platforms (their names).
 */
public class g extends b_2 {
    public List<String> platforms = new ArrayList<>();

    public List<String> c() {
        return platforms;
    }
}
