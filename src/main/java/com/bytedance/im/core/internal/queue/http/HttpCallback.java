/*
 * Receives the outcome of one HTTP call, either an exception or a response, along with a command,
 * log id and length.
 */
package com.bytedance.im.core.internal.queue.http;

public interface HttpCallback{

    void onFailure(Exception e, String cmd, String logId, int length);

    void onResponse(HttpResponse response, String cmd, String logId, int length);
}
