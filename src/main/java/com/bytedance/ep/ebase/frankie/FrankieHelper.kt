/*
 * Turns on the hotfix patch system in the main process and attaches the list of local patches to
 * crash reports. init hands Frankie a FrankieConfig, which supplies app identity, the device id
 * and an HTTP path for patch requests, and then starts loading remote patches. The crash user-data
 * callback calls queryLocalPatchesJson, which serializes PatchManager's local patches as a JSON
 * array.
 */
package com.bytedance.ep.ebase.frankie

import android.app.Application
import com.bytedance.crash.CrashType
import com.bytedance.crash.Npth
import com.bytedance.ep.business_utils.appconfig.AppConfig
import com.bytedance.ep.ebase.launch.LaunchApplication
import com.bytedance.ep.rpc_idl.assist.network.ApiServiceFactory
import com.bytedance.ep.rpc_idl.assist.rpc_client.FrankieServiceClient
import com.bytedance.ep.utils.LogHelper
import com.bytedance.frankie.Frankie
import com.bytedance.frankie.IFrankieConfig
import com.bytedance.hotfix.runtime.PatchManager
import com.ss.android.common.applog.TeaAgent
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONArray

object FrankieHelper {
    /**
     * Each patch becomes one JSON object of string fields; for example a loaded patch yields
     * {"patchId":…, "isAsyncLoad":"false", "patchStatus":"loaded"}. Any throwable is logged, and
     * the patches collected so far are returned, which is "[]" if none were collected.
     */
    private fun queryLocalPatchesJson(): String {
        val patchList = mutableListOf<Map<String, String>>()
        try {
            val patchActiveMap = PatchManager.getInstance().queryLocalPatches()
            patchActiveMap.forEach { entry ->
                val patch = entry.key
                val patchData = hashMapOf(
                    "patchId" to patch.patchId,
                    "patchMd5" to patch.patchMd5,
                    "patchVersion" to patch.patchVersion,
                    "hostAppVersion" to patch.hostAppVersion,
                    "isAsyncLoad" to patch.isAsyncLoad.toString()
                )
                // The status is only reported for patches that have one
                val status = entry.value
                if (status != null) {
                    patchData["patchStatus"] = if (status.isLoaded) "loaded" else "not_loaded"
                }
                patchList.add(patchData)
            }
        } catch (t: Throwable) {
            LogHelper.e("FrankieHelper", t.message)
        }
        return JSONArray(patchList).toString()
    }

    /**
     * Processes other than the main one skip all setup, including the crash data hook.
     */
    fun init() {
        if (!LaunchApplication.isMainProcess()) {
            return
        }
        val frankieConfig = FrankieConfig()
        Frankie.getInstance().init(frankieConfig)
        Frankie.getInstance().loadRemotePatch()
        // The lambda queries the patches each time it runs, so the data shows the patches at that
        // moment rather than at init; it is registered for every crash type.
        Npth.addAttachUserData({
            val userData = HashMap<String, Any>()
            userData["patch_info"] = queryLocalPatchesJson()
            userData
        }, CrashType.ALL)
    }


    internal class FrankieConfig : IFrankieConfig {
        override fun isMainProcess(): Boolean {
            return LaunchApplication.isMainProcess()
        }

        override fun getApplication(): Application {
            return LaunchApplication.getApplication()
        }

        /**
         * AppConfig's id and version code are converted to strings for the config interface.
         */
        override fun getAppId(): String? {
            return AppConfig.getAppId().toString()
        }

        override fun getChannel(): String? {
            return AppConfig.getChannel()
        }

        override fun getUpdateVersionCode(): String? {
            return AppConfig.getUpdateVersionCode().toString()
        }

        /**
         * Posts postBody with the given media type to urlString through FrankieServiceClient and
         * returns the response body; any exception while building or executing the request gives
         * null.
         */
        override fun executePatchRequest(requestCode: Int, urlString: String, postBody: ByteArray, mediaType: String): String? {
            try {
                val body =
                    RequestBody.create(MediaType.a(mediaType), postBody)
                val response = ApiServiceFactory.createService(FrankieServiceClient::class.java)
                    .executePatchRequest(urlString, body, requestCode).execute()
                return response.body()
            } catch (e: Exception) {
            }
            return null
        }

        override fun getDeviceId(): String? {
            return TeaAgent.getServerDeviceId()
        }
    }
}
