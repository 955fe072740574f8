/*
 * Receives each valid Monitorable on the dispatcher's consumer thread.
 */
package com.bytedance.apm6.monitor;

public interface MonitorableHandler {
    void handle(Monitorable event);
}
