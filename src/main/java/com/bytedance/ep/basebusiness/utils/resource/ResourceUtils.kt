/*
 * Resolves media data through OpenapiService: an image URI becomes a URL, and a video id becomes a
 * play token or full play info. The token arrives Base64-encoded; once decoded it is JSON, and its
 * "GetPlayInfoToken" field is read. getVideoDataByVid then appends that token as the query of a
 * second request to a host picked by AppConfig. Each network or parse step catches its exception,
 * logs it at debug level and returns null, so callers see null for any failure.
 */
package com.bytedance.ep.basebusiness.utils.resource

import android.util.Base64
import com.bytedance.ep.basebusiness.utils.resource.network.IResourceApi
import com.bytedance.ep.basebusiness.utils.resource.playinfo.VideoData
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.rpc.OpenapiService
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.utils.logging.AppLogger
import org.json.JSONObject

object ResourceUtils {

    /**
     * 通过封面地址获取封面路径
     * @param uri 封面key
     * @param width 需要制定的封面宽度
     * @param tmp 需返回的封面大小的参数key
     */
    suspend fun getImageUrlByUri(
        uri: String,
        width: Long,
        tmp: String? = "tplv-noop",
        crop: Int = 6,
    ): String? {
        // An empty uri yields an empty string, not null, and makes no request.
        if (uri.isEmpty()) {
            return ""
        }

        val url = try {
            // width is narrowed to Int, so values above Int.MAX_VALUE wrap around.
            val apiResponse = ApiServiceFactory.createService(OpenapiService::class.java)
                .getImageResourceUrl(uri, width.toInt(), false, crop, tmp).a()
            // The result is null if any link in this response chain is null.
            apiResponse?.e()?.data?.resourceUrl
        } catch (e: Exception) {
            AppLogger.debug("ResourceUtils", "ResourceUtils.getImageUrlByUri -> getResourceUrl failed:[uri=$uri, error=${e.message}]")
            null
        }
        return url
    }

    /**
     * 获取视频 play auth token
     * @param scene 可传null
     * @param sceneId 可传null
     */
    suspend fun getPlayAuthToken(vid: String?, scene: Int?, sceneId: String?): String? {
        // Logged before the null check, so calls with a null vid are logged too.
        AppLogger.debug("ResourceUtils",
            "ResourceUtils.getPlayAuthTokenVid -> getVideoPlayAuthToken :[vid=$vid, scene=$scene sceneId=$sceneId]")
        if (vid == null) {
            return null
        }
        val playAuthTokenBase64 = try {
            ApiServiceFactory.createService(OpenapiService::class.java)
                .getVideoPlayAuthToken(vid, scene, sceneId)
                .a()?.e()?.data?.playAuthToken
        } catch (e: Exception) {
            AppLogger.debug("ResourceUtils", "ResourceUtils.getPlayAuthTokenVid -> getVideoPlayAuthToken failed:[vid=$vid, error=${e.message}]")
            null
        }
        if (playAuthTokenBase64 == null) {
            return null
        }
        // token 为 Base64 编码的 JSON
        return try {
            // The token string is Base64-decoded into UTF-8 text and parsed as JSON.
            val playAuthTokenJson = Base64.decode(playAuthTokenBase64.toByteArray(Charsets.UTF_8), Base64.DEFAULT).toString(Charsets.UTF_8)
            // optString returns "" rather than null when the key is missing, so such a token
            // yields an empty string.
            JSONObject(playAuthTokenJson).optString("GetPlayInfoToken")
        } catch (e: Exception) {
            AppLogger.debug("ResourceUtils", "ResourceUtils.getVideoDataByVid -> playAuthTokenBase64 decode failed:[error=${e.message}]")
            null
        }
    }

    /**
     * 通过vid获取视频播放信息
     */
    suspend fun getVideoDataByVid(vid: String?, scene: Int?, sceneId: String?): VideoData? {
        if (vid == null) {
            return null
        }
        // Repeats the token fetch done in getPlayAuthToken, with its own log message.
        val playAuthTokenBase64 = try {
            ApiServiceFactory.createService(OpenapiService::class.java)
                .getVideoPlayAuthToken(vid, scene, sceneId)
                .a()?.e()?.data?.playAuthToken
        } catch (e: Exception) {
            AppLogger.debug("ResourceUtils", "ResourceUtils.getVideoDataByVid -> getVideoPlayAuthToken failed:[vid=$vid, error=${e.message}]")
            null
        }
        if (playAuthTokenBase64 == null) {
            return null
        }
        val playAuthToken = try {
            val playAuthTokenJson = Base64.decode(playAuthTokenBase64.toByteArray(Charsets.UTF_8), Base64.DEFAULT).toString(Charsets.UTF_8)
            JSONObject(playAuthTokenJson).optString("GetPlayInfoToken")
        } catch (e: Exception) {
            AppLogger.debug("ResourceUtils", "ResourceUtils.getVideoDataByVid -> playAuthTokenBase64 decode failed:[error=${e.message}]")
            null
        }
        // Only a caught decode or parse failure gives null here; a missing key gives "", which
        // continues to the play-info request.
        if (playAuthToken == null) {
            return null
        }
        return try {
            // The staging host is chosen when AppConfig.isReady() is true, and the production host
            // otherwise.
            val urlHead = if (AppConfig.isReady()) {
                "https://openapi-staging.example/"
            } else {
                "https://openapi.example/"
            }
            // The decoded token becomes the query string; for example, a token "a=1&b=2" gives the
            // host followed by "?a=1&b=2".
            val url = urlHead + "?" + playAuthToken
            val playInfoResponse =
                ApiServiceFactory.createService(IResourceApi::class.java)
                    .getVideoPlayInfo(url, vid)
                    .a()?.e()
            // Returns null when the response, its result or its data is absent, as well as on any
            // exception.
            playInfoResponse?.result?.data
        } catch (e: Exception) {
            AppLogger.debug("ResourceUtils", "ResourceUtils.getVideoDataByVid -> getVideoPlayInfo failed:[vid=$vid, error=${e.message}]")
            null
        }
    }
}
