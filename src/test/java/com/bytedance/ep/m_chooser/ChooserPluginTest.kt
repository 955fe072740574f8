/*
 * Checks ChooserPlugin over a Flutter method channel. A Dart-side gotoImagePickerChooser call on
 * ep_publish_method_channel becomes ChooserOptions for the chooser service. The media that service
 * reports come back to Dart as a map of media entries and extras. The service is a
 * java.lang.reflect.Proxy that records the options and calls their callback right away, so the
 * test reads the reply straight after send. Both directions use Flutter's StandardMethodCodec.
 */
package com.bytedance.ep.m_chooser

import android.app.Activity
import com.bytedance.ep.MediaModel
import com.bytedance.ep.i_chooser.ChooserConfig as ChooserOptions
import com.bytedance.ep.i_chooser.IChooserService
import com.bytedance.ep.m_chooser.impl.image.ChooserModelImpl
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class ChooserPluginTest {

    private val codec = StandardMethodCodec.INSTANCE

    @Test
    fun dartOpensTheChooserWithItsLimitsAndGetsTheChosenMediaBack() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val picture = MediaModel(7).apply {
            type = 0; filePath = "/sdcard/DCIM/a.jpg"; mimeType = "image/jpeg"; fileSize = 2048; width = 300; height = 200
        }
        val video = MediaModel(8).apply {
            type = 1; filePath = "/sdcard/DCIM/b.mp4"; mimeType = "video/mp4"; fileSize = 4096
            width = 640; height = 360; duration = 5000; thumbnail = "/sdcard/DCIM/b_thumb.jpg"
        }
        // The chooser screen (PublishChooserActivity) is out of the build: this service hands the
        // two media back to the options' callback as the screen does on "done".
        var options: ChooserOptions? = null
        // Every method of the proxy returns null; only selectPublishChooser acts, taking the
        // options from its second argument.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IChooserService::class.java)) { _, method, args ->
            if (method.name == "selectPublishChooser") {
                options = args[1] as ChooserOptions
                options!!.callback.onChooseFinished(
                    listOf(ChooserModelImpl(picture), ChooserModelImpl(video)), mapOf("from" to "album"))
            }
            null
        } as IChooserService
        val engine = FlutterEngine(activity)
        // The activity is attached to the engine before the plugin is registered on it.
        engine.activityControlSurface.attachToActivity(activity, null)
        // ShimPluginRegistry lets a plugin written against the older registrar API register on
        // this engine.
        ChooserPlugin.register(ShimPluginRegistry(engine), service)
        // Sending through the engine's Dart messenger delivers the bytes to the platform side as a
        // call arriving from Dart.
        val dart = engine.dartExecutor.flutterJNI.dartMessenger

        var answer: Any? = null
        val args = mapOf("assets_type" to 0, "page_source" to 1, "available_count" to 4, "course_id" to "c1")
        dart.send("ep_publish_method_channel", codec.encodeMethodCall(MethodCall("gotoImagePickerChooser", args))) {
            // decodeEnvelope returns the success result and throws if the plugin replied with an
            // error envelope.
            answer = codec.decodeEnvelope(it)
        }

        // assets_type 0 asks for max count 8; page source 1 is multiple choice; the count left is the default type.
        assertEquals(8, options!!.maxCount)
        assertFalse(options!!.isSingleChoice)
        assertEquals(4, options!!.defaultType)
        assertEquals("c1", options!!.title)
        val medias = (answer as Map<*, *>)["medias"] as List<*>
        assertEquals(mapOf("from" to "album"), (answer as Map<*, *>)["extras"])
        // A picture maps to type 1, with id and size as Long; map equality also proves it has no
        // duration or cover key.
        assertEquals(
            mapOf("id" to 7L, "type" to 1, "local_path" to "/sdcard/DCIM/a.jpg", "mime" to "image/jpeg",
                "size" to 2048L, "width" to 300, "height" to 200), medias[0])
        // A video reports type 0, its duration and, with no frame to read, its own thumbnail as cover.
        val videoMap = medias[1] as Map<*, *>
        assertEquals(0, videoMap["type"])
        assertEquals(5000L, videoMap["duration"])
        assertEquals("/sdcard/DCIM/b_thumb.jpg", videoMap["cover"])
        // Width and height pass through unchanged for videos as for pictures.
        assertEquals(640, videoMap["width"])
    }
}
