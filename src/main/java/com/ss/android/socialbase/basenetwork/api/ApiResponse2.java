package com.ss.android.socialbase.basenetwork.api;

/**
 * Response object handed to response checkers.
 */
public interface ApiResponse2<T> {
}
