package com.bytedance.sdk.account.g.b.a;

import com.bytedance.sdk.account.api.a.a_2;

/** Stand-in for the maker's account SDK: the callback of a checked code. */
public abstract class g extends a_2<com.bytedance.sdk.account.api.a.g> {
}
