package com.ss.android.common.applog;

import com.service.middleware.applog.ApplogService;

/** Stand-in for part of the maker's app-log SDK, which is not served: the SDK's ApplogService (no members are called). */
public class ApplogServiceImpl implements ApplogService {
}
