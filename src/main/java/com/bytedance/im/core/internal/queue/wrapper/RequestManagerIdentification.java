/*
 * Tags an interceptor can report; the core parallel interceptor reports CORE_PARALLEL.
 */
package com.bytedance.im.core.internal.queue.wrapper;

public enum RequestManagerIdentification {
    CORE_PARALLEL,
}
