/*
 * Bridges a Flutter method channel to the native gallery. registerWith binds a handler, which
 * holds the registrar's activity, to CHANNEL_NAME. onMethodCall turns a showMediaBrowser call's
 * argument map into GalleryParams and passes it with that activity to GalleryService.startGallery.
 */
package com.bytedance.ep.m_gallery

import android.app.Activity
import com.bytedance.ep.i_gallery.GalleryParams
import com.bytedance.ep.utils.json.GsonHolder
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import org.json.JSONObject

class GalleryPlugin(private val context: Activity) : MethodCallHandler {
    companion object {

        const val CHANNEL_NAME = "ep_media_browser_channel"

        const val METHOD_OPEN_GALLERY = "showMediaBrowser"

        fun registerWith(registry: PluginRegistry) {
            if (PatchProxy.proxy(arrayOf<Any>(registry), this, changeQuickRedirect, false, 6003).isSupported) {
                return
            }
            val registrar = registry.registrarFor("com.bytedance.ep.m_gallery.GalleryPlugin")
            val activity = registrar.activity()
            val plugin = GalleryPlugin(activity)
            val channel = MethodChannel(registrar.messenger(), CHANNEL_NAME)
            channel.setMethodCallHandler(plugin)
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }


    override fun onMethodCall(call: MethodCall, result: Result) {
        if (PatchProxy.proxy(arrayOf<Any>(call, result), this, changeQuickRedirect, false, 6004).isSupported) {
            return
        }
        if (call.method == METHOD_OPEN_GALLERY) {
            var model: GalleryParams? = null
            try {
                // as? checks only that the arguments are a Map, not the map's key and value types.
                // The map is then rendered to JSON so that Gson can bind it to GalleryParams.
                val requestMap = call.arguments as? Map<String, Any>
                if (requestMap != null) {
                    val jsonString = JSONObject(requestMap).toString()
                    model = GsonHolder.getInstance().getGson().fromJson(jsonString, GalleryParams::class.java)
                }
            } catch (ignored: Exception) {
            }
            // A parse failure is swallowed above and leaves model null. Missing, non-map or
            // unparseable arguments therefore all end in the invalid_arguments error rather than a
            // throw.
            model?.let {
                GalleryService.startGallery(context, it)
            } ?: result.error("invalid_arguments", "Arguments cannot be parsed", null)
        }
    }
}
