package com.bytedance.forest.utils

import android.net.Uri

object QueryUtils {
    /** The url's query as name/value pairs, in their order in the url. */
    fun getQueryPairs(uri: Uri): List<Pair<String, String>> {
        val query = uri.encodedQuery ?: return emptyList()
        return query.split("&").filter { it.isNotEmpty() }.map {
            val index = it.indexOf("=")
            if (index < 0) it to "" else it.substring(0, index) to it.substring(index + 1)
        }
    }
}
