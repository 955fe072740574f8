package com.bytedance.push.third;

/**
 * Stand-in for the maker's push SDK (not served): the ids of the push channels by their adapter's
 * class name (PushChannelHelper is the registry).
 */
public interface PushChannelRegistry {
    int getChannelId(String adapterClassName);
}
