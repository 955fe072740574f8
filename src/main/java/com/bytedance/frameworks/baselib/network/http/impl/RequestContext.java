package com.bytedance.frameworks.baselib.network.http.impl;

/**
 * The context of one request, handed with it to HttpConfig's CookieProvider; the callers in the
 * build read none of its members.
 */
public class RequestContext {
}
