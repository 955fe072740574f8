/*
 * Sends a POST that marks or unmarks a set of items as favorites, then reports the result to a
 * listener held in the config's effect store cache. buildRequest assembles the body,
 * convertResponse parses the JSON into ModfifyFavoriteResponse, and onSuccess hands it to
 * handleResponse. handleResponse notifies and then drops the listener registered under cacheKey.
 * config and cacheKey must be assigned before these methods run.
 */
package com.ss.ugc.effectplatform.task

import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.bridge.json.JsonConverter
import com.ss.ugc.effectplatform.bridge.network.HTTPMethod
import com.ss.ugc.effectplatform.bridge.network.NetworkRequest
import com.ss.ugc.effectplatform.model.BaseResponse
import com.ss.ugc.effectplatform.model.net.ModfifyFavoriteResponse
import com.ss.ugc.effectplatform.util.ParamUtils

class EffectFavoriteTask : BaseTask() {

    private lateinit var config: EffectConfig
    private var channel: String? = null
    private lateinit var cacheKey: String
    private var itemIds: List<String>? = null
    private var isFavorite: Boolean = false
    private var extraParams: Map<String, String>? = null

    override fun buildRequest(): NetworkRequest {
        val params = hashMapOf<String, Any?>()
        params.putAll(ParamUtils.commonParams(config))
        if (channel != null) {
            params[EffectConfig.keyChannel()] = channel
        }
        params[EffectConfig.keyDeviceType()] = itemIds
        // The flag is sent as a number: true becomes 1 and false becomes 0.
        params[EffectConfig.keyAppLanguage()] = if (isFavorite) 1 else 0

        // Extra params are merged last, so any key they share with an earlier entry overwrites
        // that entry.
        extraParams?.let {
            params.putAll(it)
        }
        return NetworkRequest(
            config.modelHost + config.apiPath + "/v3/effect/favorite",
            HTTPMethod.POST,
            params = params,
            contentType = "application/json"
        )
    }

    override fun convertResponse(jsonConverter: JsonConverter, responseString: String): BaseResponse {
        return parseFavoriteResponse(jsonConverter, responseString)
    }

    protected open fun parseFavoriteResponse(jsonConverter: JsonConverter, responseString: String): ModfifyFavoriteResponse {
        return jsonConverter.jsonHelper().fromJson(responseString, ModfifyFavoriteResponse::class.java)
    }

    override fun onSuccess(t1: Long, t2: Long, t3: Long, response: BaseResponse) {
        // The cast holds because convertResponse always returns this type.
        handleResponse(t1, t2, t3, response as ModfifyFavoriteResponse)
    }

    protected open fun handleResponse(t1: Long, t2: Long, t3: Long, result: ModfifyFavoriteResponse) {
        // Notify the registered listener for this task, then unregister it
        executeWithCallback {
            config.effectStoreCache.getListener(cacheKey)?.onSuccess(itemIds)
            // Removing the listener right after notifying it means a later success for the same
            // cacheKey reaches no listener unless one is registered again.
            config.effectStoreCache.removeListener(cacheKey)
        }
    }
}
