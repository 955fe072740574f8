package com.ss.android.socialbase.basenetwork.api;

import com.ss.android.socialbase.basenetwork.constants.ApiCheckerType;

/**
 * Checks one request or response; getPath is the key it is registered under.
 */
public interface ApiChecker<T> {

    boolean check(T data);

    String getPath();

    ApiCheckerType getType();
}
