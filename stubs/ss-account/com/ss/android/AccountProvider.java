package com.ss.android;

/**
 * Stand-in for the maker's token SDK (sign-in is not rebuilt): gives the signed-in account's
 * session as a name and value.
 */
public interface AccountProvider {
    NameValuePair getAccountInfo(boolean sync);
}
