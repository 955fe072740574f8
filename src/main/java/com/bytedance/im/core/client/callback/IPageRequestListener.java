package com.bytedance.im.core.client.callback;

/**
 * A listener for paged results: the page, the total count and whether it came from the local
 * cache.
 */
public interface IPageRequestListener<T> extends IRequestListener<T> {

    void onResult(T result, long total, boolean fromCache);
}
