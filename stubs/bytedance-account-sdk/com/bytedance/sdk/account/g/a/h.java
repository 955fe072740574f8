package com.bytedance.sdk.account.g.a;

/** Stand-in for the maker's account SDK: the result of a sent code (nothing more is read of it). */
public class h {
}
