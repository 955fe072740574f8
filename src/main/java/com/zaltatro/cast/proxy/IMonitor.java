/*
 * Callback for receiving named events with an Event payload, and named exceptions.
 */
package com.zaltatro.cast.proxy;

public interface IMonitor {
    void onEvent(String name, Event data);
    void onException(String name, Exception data);
}
