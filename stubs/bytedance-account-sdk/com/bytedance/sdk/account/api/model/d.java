package com.bytedance.sdk.account.api.model;

/**
 * Stand-in for the maker's account SDK: a response that carries a result.
 */
public class d<T> extends b_2 {
    public T a;
}
