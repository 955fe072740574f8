package com.ss.android.ugc.aweme.framework.services;

/**
 * Supplies the instance of one service.
 */
public interface ServiceProvider2<T> {
    T get();
}
