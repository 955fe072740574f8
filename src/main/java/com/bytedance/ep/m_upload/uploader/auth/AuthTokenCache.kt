/*
 * Caches an upload security token per space id in a single-process key-value repo, and requests a
 * new one over RPC when the cache has none. getSecurityToken reads the stored expiry first, then
 * the cached JSON, and falls back to the network call when either is unusable. After a fetch it
 * writes both keys back.
 */
package com.bytedance.ep.m_upload.uploader.auth

import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.model.ep.openapi.SecurityToken2
import com.bytedance.ep.rpc_idl.rpc.OpenapiService
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.keva.Keva

/**
 * 文件上传服务授权
 */
object AuthTokenCache {

    private val kevaLazy by lazy {
        Keva.getRepo("upload_auth", Keva.MODE_SINGLE_PROCESS)
    }

    private val kevaService: Keva
        get() = kevaLazy

    private val openapiServiceLazy by lazy {
        ApiServiceFactory.createService(OpenapiService::class.java)
    }

    private val openapiService
        get() = openapiServiceLazy

    fun getSecurityToken(spaceId: Int): SecurityToken2? {
        // A missing key reads as 0, which counts as "no cache"; the expiry is compared as epoch
        // milliseconds.
        val time = kevaService.getLong("expired_time_$spaceId", 0L)
        if (time != 0L && time > System.currentTimeMillis()) {
            // 时间没过期
            // 取缓存值
            val restoredToken = kevaService.getString("auth_data_$spaceId", "")

            // 可以反序列化则直接使用，反序列化异常则请求认证信息
            if (!restoredToken.isNullOrBlank()) {
                val token = kotlin.runCatching {
                    GsonHolder.getInstance().getGson().fromJson(restoredToken, SecurityToken2::class.java)
                }.getOrNull()

                if (token != null) {
                    return token
                }
            }
        }

        // A null anywhere in this chain yields null, which is returned without touching the cache.
        val token = openapiService.getAuth(spaceId).execute()?.body()?.data?.token
        if (token != null) {
            // Storage errors are swallowed, so the fetched token is still returned. A null
            // expiredTime stores 0, which forces a refetch on the next call.
            kotlin.runCatching {
                // 过期时间
                kevaService.storeLong("expired_time_$spaceId", token.expiredTime?.toLong() ?: 0L)
                // 缓存认证数据
                kevaService.storeString(
                    "auth_data_$spaceId",
                    GsonHolder.getInstance().getGson().toJson(token)
                )
            }
        }
        return token
    }

}
