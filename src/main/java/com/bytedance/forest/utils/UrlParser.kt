package com.bytedance.forest.utils

import android.net.Uri
import com.bytedance.forest.chain.fetchers.GeckoXAdapter
import com.bytedance.forest.model.GeckoModel

object UrlParser {
    /**
     * Reads prefix/channel/bundle from the url's path. Null when no prefix is given, the path does
     * not start with it, or the channel or bundle is missing.
     */
    fun parse(url: String, prefix: String?): GeckoModel? {
        if (prefix == null) {
            return null
        }
        val path = Uri.parse(url).path ?: return null
        if (!path.startsWith(prefix)) {
            return null
        }
        val rest = path.substring(prefix.length).trim('/')
        val index = rest.indexOf('/')
        if (index <= 0 || index == rest.length - 1) {
            return null
        }
        val accessKey = GeckoXAdapter.getAccessKeyOfPrefix(prefix) ?: return null
        return GeckoModel(accessKey, rest.substring(0, index), rest.substring(index + 1))
    }
}
