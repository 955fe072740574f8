package com.bytedance.sdk.account;

/**
 * Empty marker type, returned by AccountServiceHolder.getInstance.
 */
public interface AccountExtraApi {
}
