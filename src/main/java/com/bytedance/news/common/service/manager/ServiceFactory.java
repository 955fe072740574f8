package com.bytedance.news.common.service.manager;

/**
 * Creates a service's implementation when ServiceManager is first asked for it.
 */
public interface ServiceFactory<T> {
    T create();
}
