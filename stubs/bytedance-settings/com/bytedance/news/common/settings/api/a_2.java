package com.bytedance.news.common.settings.api;

/** Stand-in for the maker's settings SDK: the service that fetches the settings from the server. */
public interface a_2 {
    b_2 a();
}
