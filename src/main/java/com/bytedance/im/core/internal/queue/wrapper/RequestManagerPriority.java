/*
 * Ranks for ordering interceptors; declaration order makes HIGH compare lowest, so it sorts first.
 */
package com.bytedance.im.core.internal.queue.wrapper;

public enum  RequestManagerPriority {
    HIGH, //串行的requestManager
    MEDIUM, // 和IM紧密联系的业务请求的requestManager
    LOW, //并行的requestManager
}
