package com.bytedance.sdk.account.api.d;

import com.bytedance.sdk.account.api.model.b_2;

/**
 * Stand-in for the maker's carrier one-click sign-in SDK (sign-in is not rebuilt): the answer of a
 * carrier sign-in that went through.
 */
public class h extends b_2 {
}
