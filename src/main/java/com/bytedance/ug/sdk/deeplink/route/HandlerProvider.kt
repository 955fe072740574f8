package com.bytedance.ug.sdk.deeplink.route

import com.bytedance.ug.sdk.deeplink.route.handler.RouteHandler

/**
 * A route that supplies its own RouteHandler instead of handling the Uri itself.
 */
interface HandlerProvider : DeepLinkRoute {
    /**
     * @return the [RouteHandler] this route provides
     */
    fun getHandler(): RouteHandler
}
