package com.bytedance.ug.sdk.deeplink.route.handler;

/**
 * Stand-in for the deep-link SDK's route handler type (the maker's SDK, a plain stand-in): what a
 * route that provides its handler hands back. No caller in the first commit uses its members.
 */
public interface RouteHandler {
}
