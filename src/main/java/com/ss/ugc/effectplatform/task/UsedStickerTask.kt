/*
 * Fetches the user's used stickers with a GET request and parses the reply as an
 * EffectListResponse. It caches the response's effect and collection lists under the device type,
 * then passes the result to the listener stored in effectStoreCache under cacheKey and removes
 * that listener.
 */
package com.ss.ugc.effectplatform.task

import com.ss.ugc.effectplatform.EffectConfig
import com.ss.ugc.effectplatform.bridge.json.JsonConverter
import com.ss.ugc.effectplatform.bridge.network.HTTPMethod
import com.ss.ugc.effectplatform.bridge.network.NetworkRequest
import com.ss.ugc.effectplatform.model.BaseResponse
import com.ss.ugc.effectplatform.model.net.EffectListResponse
import com.ss.ugc.effectplatform.util.CacheUtils
import com.ss.ugc.effectplatform.util.ParamUtils
import com.ss.ugc.effectplatform.util.UrlUtils

/**
 * 已使用贴纸task
 */
class UsedStickerTask : BaseTask() {

    private lateinit var config: EffectConfig
    private var extraParams: Map<String, String>? = null

    private lateinit var cacheKey: String

    override fun buildRequest(): NetworkRequest {
        // Common parameters are added first, so an extra parameter with the same name overrides
        // them.
        val param = ParamUtils.buildCommonParams(config)
        if (extraParams != null && extraParams!!.isNotEmpty()) {
            param.putAll(extraParams!!)
        }

        // The URL is modelHost, then apiPath, then the fixed /user/usedSticker path, with the
        // parameters added by UrlUtils.
        return NetworkRequest(
            UrlUtils.buildUrl(param,
                    "${config.modelHost}${config.apiPath}/user/usedSticker"),
            HTTPMethod.GET
        )
    }

    override fun parseResponse(jsonConverter: JsonConverter, responseString: String): BaseResponse? {
        return parseListResponse(jsonConverter, responseString)
    }

    protected fun parseListResponse(
        jsonConverter: JsonConverter,
        responseString: String
    ): EffectListResponse? {
        return jsonConverter.getGson()
                .fromJson(responseString, EffectListResponse::class.java)
    }

    override fun onSuccess(endTime: Long, costTime: Long, startTime: Long, response: BaseResponse?) {
        // The cast expects parseResponse to have produced an EffectListResponse, and a null
        // response throws here.
        handleResult(endTime, costTime, startTime, response as EffectListResponse)
    }

    protected fun handleResult(endTime: Long, costTime: Long, startTime: Long, result: EffectListResponse) {
        val key = config.deviceType

        // Both lists are stored under the same device-type key before the listener is notified.
        CacheUtils.cacheEffects(key, result.effect_list)
        CacheUtils.cacheEffects(key, result.collection_list)

        post({
               val listener = config.effectStoreCache[cacheKey]
            listener?.onSuccess(result)
            config.effectStoreCache.remove(cacheKey)
        })
    }

    override fun getTaskCode(): Int {
        return 10003
    }
}
