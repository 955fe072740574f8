package com.bytedance.ug.sdk.deeplink.route;

/**
 * Stand-in for the deep-link SDK's route type (the maker's SDK, a plain stand-in): what a route
 * registered with the SDK is; a route handles its Uri itself or provides a handler.
 */
public interface DeepLinkRoute {
}
