/*
 * Rewrites GET request URLs for certain course and learning endpoints by adding an api_version
 * query parameter, then passes the rebuilt request down the chain. Requests with other methods, or
 * with paths that don't match, keep their original URL.
 */
package com.bytedance.ep.rpc_idl.assist.interceptor

import android.text.TextUtils
import android.util.Pair
import com.bytedance.retrofit2.b.c_2
import com.bytedance.retrofit2.c.a_2
import com.bytedance.retrofit2.v
import com.ss.android.socialbase.basenetwork.utils.BaseNetworkUtils

class ApiVersionInterceptor : a_2 {
    override fun a(chain: a_2.a_3): v<*> {
        val request = chain.a()
        val method = request.a()
        var url = request.b()
        if (method == "GET") {
            url = resolveGetUrl(request)
        }
        // The request is rebuilt even when the URL is unchanged.
        return chain.a(request.k().a(url).a())
    }

    // Adds the api_version query parameter for the paths that need it
    private fun resolveGetUrl(request: c_2): String {
        // If m() gives null, the URL is left as it is.
        val relativeUrl = request.m() ?: return request.b()
        val curPair = when {
            // learn_data_v2 gets version 2.1, while lessons and course_detail get 2.0. A path
            // matching none of these returns early, before anything is appended.
            relativeUrl.contains("/ep/student/learn_data_v2/") -> {
                listOf(Pair("api_version", "2.1"))
            }
            relativeUrl.contains("/ep/course/lessons/") || relativeUrl.contains("/ep/course/course_detail/") -> {
                listOf(Pair("api_version", "2.0"))
            }
            else -> {
                return request.b()
            }
        }
        return appendQuery(request.b(), curPair)
    }

    private fun appendQuery(baseUrl: String, params: List<Pair<String, String>>): String {
        if (TextUtils.isEmpty(baseUrl) || params.isEmpty()) return baseUrl

        val stringBuilder = StringBuilder()
        stringBuilder.append(baseUrl)

        // If the URL already has a query, as in ".../lessons/?id=3", the new pair joins it with
        // '&'; otherwise '?' starts the query.
        if (!baseUrl.indexOf('?').run { this >= 0 }) {
            stringBuilder.append("?")
        } else {
            stringBuilder.append("&")
        }

        // Appends the string that BaseNetworkUtils.a returns for the pairs and "UTF-8".
        stringBuilder.append(
            BaseNetworkUtils.a(
                params,
                "UTF-8"
            )
        )

        return stringBuilder.toString()
    }
}
