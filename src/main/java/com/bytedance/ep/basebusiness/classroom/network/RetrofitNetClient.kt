/*
 * Implements TTVNetClient's request calls through Retrofit. Each startTask takes the host and
 * relative path from the URL and rebuilds the path with its query string. It then issues a GET
 * through a service created for that host and hands the reply to a callback. The callbacks turn
 * each reply into either a JSONObject or an Error and call the listener's onCompletion once. The
 * map overload also forwards its map entries and uses MapRequestCallback, while the plain overload
 * uses SimpleRequestCallback.
 */
package com.bytedance.ep.basebusiness.classroom.network

import com.bytedance.ep.utils.logging.AppLogger
import com.bytedance.frameworks.baselib.network.http.util.k
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.services.apm.api.EnsureManager
import com.bytedance.ttnet.INetworkApi
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.ttvideoengine.net.TTVNetClient
import com.ss.ttvideoengine.utils.Error

import org.json.JSONObject

class RetrofitNetClient : TTVNetClient() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        private val TAG = RetrofitNetClient::class.java.simpleName
    }

    override fun startTask(
        urlString: String,
        map: MutableMap<String, String>?,
        listener: CompletionListener
    ) {
        // If PatchProxy.proxy reports the call as supported, the method returns before any request
        // is built.
        if (PatchProxy.proxy(arrayOf(urlString, map, listener), this, changeQuickRedirect, false, 170).isSupported) {
            return
        }
        AppLogger.error(TAG, "urlString=$urlString")
        try {
            val queryMap = HashMap<String, String>()
            // queryMap is empty before k.a runs. Afterwards, its entries serve as the query
            // parameters, the pair's first part as the host and its second part as the relative
            // path.
            val pathPair = k.a(urlString, queryMap)
            val host = pathPair.first
            val pathBuilder = StringBuilder(pathPair.second)

            // Rebuild the relative path with the parsed query parameters
            if (queryMap.keys.isNotEmpty()) {
                pathBuilder.append("?")
            }
            // Example: path "/v" with entries a=1 and b=2 becomes "/v?a=1&b=2&" here, and the
            // trailing "&" is removed below. The order follows HashMap iteration, so it is not
            // fixed.
            queryMap.keys.forEach {
                AppLogger.error(TAG, "startTask queryMap=$it,${queryMap[it]}")
                pathBuilder.append(it).append("=").append(queryMap[it]).append("&")
            }
            // With no parameters no "&" was appended, so deleting without this check would cut the
            // path's own last character.
            if (queryMap.keys.isNotEmpty()) {
                pathBuilder.deleteCharAt(pathBuilder.length - 1)
            }
            AppLogger.error(TAG, "startTask...$host,$pathBuilder")
            val service =
                RetrofitUtils.a(host, INetworkApi::class.java)
            // Each map entry becomes a com.bytedance.retrofit2.b.b_2 built from its key and value
            // and goes into the doGet slot that the two-argument overload leaves null.
            val list = ArrayList<com.bytedance.retrofit2.b.b_2>()
            map?.forEach {
                list.add(com.bytedance.retrofit2.b.b_2(it.key, it.value))
            }
            val call: b_2<String> =
                service.doGet(true, -1, pathBuilder.toString(), queryMap, list, null)
            // The listener hears back only through the MapRequestCallback given to call.a;
            // startTask itself returns nothing.
            call.a(MapRequestCallback(listener))
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
            AppLogger.error(TAG, "startTask error $e")
        }
    }

    /**
     * Follows the same steps as the map overload, except that no entries are forwarded and
     * SimpleRequestCallback handles the reply.
     */
    override fun startTask(urlString: String, listener: CompletionListener) {
        if (PatchProxy.proxy(arrayOf(urlString, listener), this, changeQuickRedirect, false, 169).isSupported) {
            return
        }
        AppLogger.error(TAG, "startTask 2 args urlString=$urlString")
        try {
            val queryMap = HashMap<String, String>()
            val pathPair = k.a(urlString, queryMap)
            val host = pathPair.first
            val pathBuilder = StringBuilder(pathPair.second)

            // Rebuild the relative path with the parsed query parameters
            if (queryMap.keys.isNotEmpty()) {
                pathBuilder.append("?")
            }
            queryMap.keys.forEach {
                AppLogger.error(TAG, "startTask queryMap=$it,${queryMap[it]}")
                pathBuilder.append(it).append("=").append(queryMap[it]).append("&")
            }
            if (queryMap.keys.isNotEmpty()) {
                pathBuilder.deleteCharAt(pathBuilder.length - 1)
            }
            AppLogger.error(TAG, "startTask...$host,$pathBuilder")
            val service =
                RetrofitUtils.a(host, INetworkApi::class.java)
            val call: b_2<String> =
                service.doGet(true, -1, pathBuilder.toString(), queryMap, null, null)
            call.a(SimpleRequestCallback(listener))
        } catch (e: Throwable) {
            EnsureManager.ensureNotReachHere(e)
            AppLogger.error(TAG, "startTask error $e")
        }
    }

    override fun cancel() {

    }

    /**
     * Turns a reply into one onCompletion call: either a JSONObject with a null error, or null
     * with an Error whose first argument is an empty string.
     */
    class SimpleRequestCallback(val listener: CompletionListener) : e<String> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFailure(call: b_2<String>, throwable: Throwable) {
            if (PatchProxy.proxy(arrayOf(call, throwable), this, changeQuickRedirect, false, 168).isSupported) {
                return
            }
            // A failed call reports -9994 as the code and the throwable's text as the message.
            listener.onCompletion(
                null, Error(
                    "", -9994,
                    throwable.toString()
                )
            )
        }

        override fun onResponse(call: b_2<String>, response: v<String>) {
            if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 167).isSupported) {
                return
            }
            // httpCode keeps -1 only when parsing succeeds, and then it goes unused. A parse
            // failure sets -9994, and a reply where response.d() is false takes its code from
            // response.b(). For example, with b() equal to 404 the listener gets Error("", 404,
            // "java.lang.Exception: http fail").
            var httpCode = -1
            var e: Exception? = null
            var json: JSONObject? = null
            if (response.d()) {
                try {
                    json = JSONObject(response.e())
                } catch (ve: Exception) {
                    e = ve
                    httpCode = -9994
                    EnsureManager.ensureNotReachHere(ve)
                }
            } else {
                e = Exception("http fail")
                httpCode = response.b()
            }
            if (e != null) {
                listener.onCompletion(
                    null,
                    Error("", httpCode, e.toString())
                )
            } else {
                listener.onCompletion(json, null)
            }
        }

    }

    /**
     * Converts replies exactly as SimpleRequestCallback does; only the map overload of startTask
     * uses it.
     */
    class MapRequestCallback(val listener: CompletionListener) : e<String> {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun onFailure(call: b_2<String>, throwable: Throwable) {
            if (PatchProxy.proxy(arrayOf(call, throwable), this, changeQuickRedirect, false, 166).isSupported) {
                return
            }
            listener.onCompletion(
                null, Error(
                    "", -9994,
                    throwable.toString()
                )
            )
        }

        override fun onResponse(call: b_2<String>, response: v<String>) {
            if (PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 165).isSupported) {
                return
            }
            var httpCode = -1
            var e: Exception? = null
            var json: JSONObject? = null
            if (response.d()) {
                try {
                    json = JSONObject(response.e())
                } catch (ve: Exception) {
                    e = ve
                    httpCode = -9994
                    EnsureManager.ensureNotReachHere(ve)
                }
            } else {
                e = Exception("http fail")
                httpCode = response.b()
            }
            if (e != null) {
                listener.onCompletion(
                    null,
                    Error("", httpCode, e.toString())
                )
            } else {
                listener.onCompletion(json, null)
            }
        }
    }
}
