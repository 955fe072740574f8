package com.bytedance.sdk.account.onelogin.base;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.model.d;

/** Stand-in for the maker's account SDK: the callback of a changed number. */
public abstract class c_2 extends a_2<d<com.bytedance.sdk.account.g.a.c_2>> {
}
