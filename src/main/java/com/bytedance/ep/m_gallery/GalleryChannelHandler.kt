/*
 * Connects a Flutter method channel to the native gallery screen and carries the screen's outcome
 * back to Dart. For a "showMediaBrowser" call, it turns the arguments into GalleryParams, picks an
 * activity, keeps the call's result, and opens the gallery with request code 100. When an activity
 * result with that code arrives, the kept result gets a JSON string that holds the chosen index.
 * Calls with any other method name get no answer. register must run first, because it attaches
 * this one handler both to the channel and to activity results.
 */
package com.bytedance.ep.m_gallery

import android.content.Intent
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.utils.AppHolder
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.ep.utils.json.GsonHolder
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject
import java.io.Serializable

class GalleryChannelHandler(private val registrar: PluginRegistry.Registrar) :
    MethodChannel.MethodCallHandler,
    PluginRegistry.ActivityResultListener {

    /**
     * Holds the Flutter result from the time the gallery opens until onActivityResult answers it.
     * It is cleared after the answer, so each result is answered at most once.
     */
    private var pendingResult: MethodChannel.Result? = null

    companion object {
        fun register(registry: PluginRegistry) {
            val registrar = registry.registrarFor("com.bytedance.ep.m_gallery.GalleryPlugin")
            val channelHandler = GalleryChannelHandler(registrar)
            val channel = MethodChannel(
                registrar.messenger(),
                "ep_media_browser_channel"
            )
            // Registered on the same registrar as the channel, so results for request code 100
            // reach the handler that stored pendingResult.
            registrar.addActivityResultListener(channelHandler)
            channel.setMethodCallHandler(channelHandler)
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method == "showMediaBrowser") {
            // If the arguments cannot be parsed into GalleryParams, the call is answered with an
            // error and returns.
            val media = try {
                // The argument map goes through JSONObject to a string and then Gson, so Gson's
                // JSON mapping fills GalleryParams. A failed cast or bad JSON is caught and
                // becomes null.
                GsonHolder.getInstance().getGson()
                    .fromJson(JSONObject(call.arguments as Map<String, Any>).toString(), GalleryParams::class.java)
            } catch (ignore: Exception) {
                null
            } ?: return result.error("invalid_arguments", "Arguments cannot be parsed", null)

            // The optional "params" entry is kept only if it is Serializable. Otherwise it is null
            // and left out of the launch map.
            val params = try {
                call.arguments.let {
                    (it as Map<String, Any>)["params"] as? Serializable
                }
            } catch (ignore: Exception) {
                null
            }

            // The registrar's own activity is preferred, and the top activity is the fallback.
            val activity = (registrar.activity() ?: AppHolder.getTopActivity())
                ?: return result.error("no_activity", "No activity available", null)
            // Only one call is tracked. A new call before the gallery returns answers the earlier
            // result with an error and then replaces it.
            pendingResult?.error("replaced", "Gallery request replaced by a newer call", null)
            pendingResult = result
            // This request code must match the check in onActivityResult, or the stored result is
            // never answered.
            GalleryService.startGallery(
                context = activity,
                requestCode = 100,
                params = mutableMapOf<String, Any>().apply {
                    // These keys are the ones GalleryService.startGallery reads back with safe
                    // casts.
                    put("media_list", media)
                    if (params != null) {
                        put("params", params)
                    }
                }
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        BridgeLogger.info("onActivityResult", "requestCode=$requestCode, $resultCode")
        if (requestCode == 100) {
            val hashMap = LinkedHashMap<String, Any>()
            // An index of 0 cannot be told apart from a missing extra, so it is left out. For
            // example, index 3 gives {"index":3}, while index 0 or a null intent gives {}.
            intent?.getIntExtra("index", 0)?.apply {
                if (this != 0) {
                    hashMap["index"] = this
                }
            }
            pendingResult?.success(GsonHolder.getInstance().getGson().toJson(hashMap))
            pendingResult = null
        }
        // Returns true only for code 100 to claim that result. Other codes are left for other
        // listeners.
        return requestCode == 100
    }
}
