package com.bytedance.news.common.service.manager;

/**
 * A generated "&lt;interface&gt;__ServiceProxy" class that creates the interface's implementation.
 */
public interface IServiceProxy {
    Object newInstance();
}
