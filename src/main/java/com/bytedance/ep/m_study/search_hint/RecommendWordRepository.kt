/*
 * Supplies a search recommendation strategy, reusing a locally stored copy while its showCount
 * allows and asking the server otherwise. fetchStrategy reads the stored copy through
 * loadCachedStrategy. On a hit it decrements showCount, writes the copy back with cacheStrategy
 * and calls back at once. On a miss it goes through fetchFromNetwork, and that result is
 * decremented and stored the same way. The JSON and request id under "repo_recommend_word" are the
 * only state shared between calls.
 */
package com.bytedance.ep.m_study.search_hint

import com.bytedance.ep.rpc_idl.assist.network.ApiResponse
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchRecommendStrategyConf
import com.bytedance.ep.rpc_idl.model.ep.apisearch.SearchRecommentStrategyResponse
import com.bytedance.ep.rpc_idl.rpc.SearchApiService
import com.bytedance.retrofit2.b_2
import com.bytedance.retrofit2.e
import com.bytedance.retrofit2.v
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.ep.utils.keva.getRepo
import com.bytedance.ep.utils.logging.AppLogger

class RecommendWordRepository {
    private val logTag = "RecommendWord"

    /**
     * Returns (null, null) when nothing is stored or the stored JSON cannot be parsed. Otherwise
     * it returns the parsed conf with the stored request id, which is "" rather than null when no
     * id was saved.
     */
    private fun loadCachedStrategy():
            Pair<SearchRecommendStrategyConf?, String?> {
        val repo = getRepo("repo_recommend_word")
        val strategyCache =
            repo.getString("key_recommend_strategy_conf", "")
        val requestId =
            repo.getString("key_request_id", "")
        if (strategyCache.isBlank()) {
            return null to null
        }
        return kotlin.runCatching<Pair<SearchRecommendStrategyConf?, String?>> {
            GsonHolder.getInstance().getGson().fromJson(
                strategyCache,
                SearchRecommendStrategyConf::class.java
            ) to requestId
        }.onFailure {
            AppLogger.warn(logTag, "getWordsFromNative fail, result=${Result.failure<Throwable>(it)}")
        }.getOrElse { null to null }
    }

    /**
     * Overwrites both keys together, so the stored request id always belongs to the stored conf;
     * callers pass "" for a missing id.
     */
    private fun cacheStrategy(conf: SearchRecommendStrategyConf, requestId: String) {
        val repo = getRepo("repo_recommend_word")
        repo.storeString("key_recommend_strategy_conf", GsonHolder.getInstance().getGson().toJson(conf))
        repo.storeString("key_request_id", requestId)
    }

    fun fetchStrategy(
        callback: ((SearchRecommendStrategyConf?, String?) -> Unit),
    ) {
        val pair = loadCachedStrategy()
        val (cacheStrategy, cacheRequestId) = pair

        // Each call spends one showing. A server conf with showCount 3 is shown now and saved as
        // 2. The next two calls come from the store (2→1, then 1→0), and the fourth call finds 0
        // and asks the server again.
        if (cacheStrategy != null && cacheStrategy.showCount >= 1) {
            cacheStrategy.showCount -= 1
            // Writing the decremented count back is what makes the stored copy run out; without it
            // the same conf would be reused on every call.
            cacheStrategy(cacheStrategy, cacheRequestId ?: "")
            callback(cacheStrategy, cacheRequestId)
            return
        }

        // This lambda runs only when a response passes the checks in fetchFromNetwork. A conf with
        // showCount below 1 is reported as (null, null) and is not stored.
        fetchFromNetwork { conf, requestId ->
            if (conf == null || conf.showCount < 1) {
                return@fetchFromNetwork callback(null, null)
            }

            conf.showCount -= 1
            cacheStrategy(conf, requestId ?: "")
            return@fetchFromNetwork callback(conf, requestId)
        }
    }

    private fun fetchFromNetwork(
        callback: ((SearchRecommendStrategyConf?, String?) -> Unit),
    ) {
        ApiServiceFactory.createService(SearchApiService::class.java)
            .searchRecommentStrategy().a(object :
                e<ApiResponse<SearchRecommentStrategyResponse>> {
                override fun onFailure(
                    call: b_2<ApiResponse<SearchRecommentStrategyResponse>>?,
                    t: Throwable?,
                ) {
                    AppLogger.warn(logTag, "getWordsFromNetwork fail")
                }

                override fun onResponse(
                    call: b_2<ApiResponse<SearchRecommentStrategyResponse>>?,
                    ssResponse: v<ApiResponse<SearchRecommentStrategyResponse>>?,
                ) {
                    // Returns without calling the callback when ssResponse is null, its d() check
                    // is false, or isApiOk is not true, so the caller gets no answer in those
                    // cases, as with onFailure.
                    if (ssResponse == null || !ssResponse.d() || ssResponse.e()?.isApiOk != true) {
                        AppLogger.info(logTag, "getWordsFromNetwork unSuccessful")
                        return
                    }
                    // Only the first entry of the strategy list is used. An empty or missing list
                    // yields a null conf, which is still passed to the callback.
                    val conf = ssResponse.e()?.data?.searchRecommendStrategyConf?.firstOrNull()
                    val requestId = ssResponse.e()?.data?.requestId

                    if (conf == null) {
                        AppLogger.info(logTag, "getWordsFromNetwork null")
                    }

                    callback(conf, requestId)
                }
            })
    }
}
