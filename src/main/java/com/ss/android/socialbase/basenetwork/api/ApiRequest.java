package com.ss.android.socialbase.basenetwork.api;

/**
 * Request whose URL is used as the request checker key.
 */
public interface ApiRequest<T> {
    String getUrl();
}
