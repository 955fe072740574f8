package com.bytedance.retrofit2.client;

/**
 * Stand-in for the maker's retrofit fork (not served): a running call of the client, which
 * MonitoredInputStream cancels when its body stream is closed. Added by the crash part.
 */
public interface ClientCall {
    void cancel();
}
