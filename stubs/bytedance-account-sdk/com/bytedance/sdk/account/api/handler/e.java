package com.bytedance.sdk.account.api.handler;

import com.bytedance.sdk.account.api.a.a_2;
import com.bytedance.sdk.account.api.d.g;

/** Stand-in for the maker's account SDK: the callback of the bound platforms' request. */
public abstract class e extends a_2<g> {
}
