/*
 * Turns a url and its params into a Request: it picks the gecko resource, merges the custom params
 * and copies every other field straight from the params.
 */
package com.bytedance.forest

import android.net.Uri
import com.bytedance.forest.chain.fetchers.GeckoXAdapter
import com.bytedance.forest.model.GeckoModel
import com.bytedance.forest.model.Request
import com.bytedance.forest.model.RequestParams
import com.bytedance.forest.utils.ParamsChecker
import com.bytedance.forest.utils.UrlParser

object RequestBuilder {
    /**
     * The gecko resource is the params' channel and bundle when both are given, else what the url
     * names under a registered CDN prefix.
     */
    fun build(url: String, forest: Forest, params: RequestParams, isASync: Boolean): Request {
        // Leading slashes are trimmed from the bundle, so "/main/index.js" becomes "main/index.js"
        // and resolves under the version folder. The access key comes from the params, or else
        // from the config.
        val geckoModel = if (ParamsChecker.isValid(params.channel) && ParamsChecker.isValid(params.bundle)) {
            GeckoModel(
                params.accessKey ?: forest.config.geckoConfig.accessKey,
                params.channel!!,
                params.bundle!!.trimStart('/')
            )
        } else {
            // The url path is matched against the longest registered prefix. If the url doesn't
            // fit, geckoModel is null and the chain leaves the gecko fetcher out.
            UrlParser.parse(url, GeckoXAdapter.getPrefixAsGeckoCDN(Uri.parse(url).path))
        }
        val customParams = HashMap<String, Any>()
        // Environment params go in first, so a request's own custom param replaces an environment
        // param with the same key.
        Forest.envData?.params?.let { customParams.putAll(it) }
        customParams.putAll(params.customParams)
        return Request(
            url = url,
            forest = forest,
            customParams = customParams,
            scene = params.scene,
            geckoModel = geckoModel,
            isASync = isASync,
            loadToMemory = params.loadToMemory,
            enableMemoryCache = params.enableMemoryCache,
            allowIOOnMainThread = params.allowIOOnMainThread,
            disableCdn = params.disableCdn,
            onlyLocal = params.onlyLocal,
            enableCdnCache = params.enableCdnCache,
            containerUUID = params.containerUUID,
            sessionId = params.sessionId
        )
    }
}
