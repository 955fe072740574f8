package com.bytedance.applog.log;

import java.util.List;

/**
 * Stand-in for the maker's event-log SDK (not served): the SDK's logger; tags name the component.
 */
public interface IAppLogLogger {
    void error(List<String> tags, String message, Throwable throwable);
}
