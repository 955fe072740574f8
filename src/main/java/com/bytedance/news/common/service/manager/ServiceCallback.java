package com.bytedance.news.common.service.manager;

/**
 * Told once, when ServiceManager has created the service's first instance.
 */
public interface ServiceCallback {
    void onServiceLoaded(Object service);
}
