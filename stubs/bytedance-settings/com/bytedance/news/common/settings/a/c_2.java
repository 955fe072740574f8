package com.bytedance.news.common.settings.a;

/** Stand-in for the maker's settings SDK: makes the default-value providers and converters of a settings class. */
public interface c_2 {
    <T> T a(Class<T> clazz);
}
