package com.bytedance.sdk.open.aweme.authorize.model;

/**
 * Stand-in for the maker's open-platform SDK (not served): an authorization and its request; the
 * files call none of their members.
 */
public class Authorization {
    public static class Request {
    }
}
