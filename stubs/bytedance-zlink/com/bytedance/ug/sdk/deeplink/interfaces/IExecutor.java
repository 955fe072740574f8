package com.bytedance.ug.sdk.deeplink.interfaces;

/**
 * Stand-in for the deep-link SDK's executor service (the maker's SDK, a plain stand-in): the app
 * runs the SDK's background work.
 */
public interface IExecutor {
    void execute(Runnable runnable);
}
