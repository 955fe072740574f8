package com.bytedance.news.common.settings;

/**
 * Stand-in for the maker's settings SDK (the parts the first commit lacks): makes the config of a
 * settings manager when it is first needed.
 */
public interface b {
    c_2 create();
}
