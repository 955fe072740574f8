package com.bytedance.ug.sdk.deeplink.route.handler

import android.net.Uri
import com.bytedance.ug.sdk.deeplink.route.DeepLinkRoute

/**
 * A route that takes the target Uri directly and performs the jump.
 */
interface UriHandler : DeepLinkRoute {
    /**
     * someone want to jump on this Uri.
     */
    fun handle(uri: Uri)
}
