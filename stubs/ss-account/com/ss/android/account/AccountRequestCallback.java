package com.ss.android.account;

/**
 * Stand-in for the maker's account SDK (sign-in is not rebuilt): the callback of an account
 * request sent with a session key.
 */
public interface AccountRequestCallback {
}
