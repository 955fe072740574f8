package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.d.d;

/** Stand-in for the maker's account SDK: the callback of the number check. */
public abstract class c_2 extends a_2<d> {
}
