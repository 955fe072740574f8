/*
 * Drives the orientation plugin from the Dart side in a Robolectric activity: a shadow
 * accelerometer is put in the activity's sensor manager, the engine is attached to the activity
 * and the plugin registered, and the engine's messenger both listens on the
 * "xg_orientation_change" event channel and calls methods on "xg_orientation". Injected
 * accelerometer readings reach Dart as orientation ordinals only while the sensor is begun and
 * only when the orientation changes. setSystemInterfaceOrientation turns ordinals into the
 * activity's requested orientation.
 */
package com.alvabex.xgorientation

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.shim.ShimPluginRegistry
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.StandardMethodCodec
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class XgOrientationPluginTest {

    private val codec = StandardMethodCodec.INSTANCE
    private lateinit var accelerometer: Sensor

    @Test
    fun sensorTurnsArePushedToDartAndDartLocksTheScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val engine = FlutterEngine(activity)
        val registry = ShimPluginRegistry(engine)
        // Attached before registration so the registrar handed to the plugin has this activity,
        // which the requestedOrientation checks below rely on.
        engine.activityControlSurface.attachToActivity(activity, null)
        XgOrientationPlugin.registerWith(registry.registrarFor("xg_orientation"))
        val dart = engine.dartExecutor.flutterJNI.dartMessenger

        val events = mutableListOf<Any?>()
        // Event-channel output arrives as envelope-encoded messages on the channel's own name;
        // each one is decoded to its ordinal and kept in arrival order.
        dart.setMessageHandler("xg_orientation_change") { message, _ -> events.add(codec.decodeEnvelope(message)) }
        val notImplemented = Any()
        // Returns the reply only if it came back before send returns. A null reply carries no
        // result, as for a method the plugin does not implement, and maps to the notImplemented
        // marker so it differs from a success whose value is null.
        fun call(channel: String, method: String, args: Any?): Any? {
            var answer: Any? = null
            dart.send(channel, codec.encodeMethodCall(MethodCall(method, args))) { reply ->
                answer = if (reply == null) notImplemented else codec.decodeEnvelope(reply)
            }
            return answer
        }

        // Listening with `true` pushes the current (still unknown) orientation at once.
        call("xg_orientation_change", "listen", true)
        assertEquals(listOf<Any?>(XGOrientation.unknown.ordinal), events)

        assertEquals(null, call("xg_orientation", "beginSensor", null))
        tilt(sensorManager, -9.8f, 0f) // right side down: 90 degrees
        tilt(sensorManager, -9.0f, 1.5f) // still within the landscape band: no new event
        tilt(sensorManager, 0f, 9.8f) // upright again
        // The leading 0 is the unknown event pushed by listen, so unknown has ordinal 0.
        assertEquals(listOf<Any?>(0, XGOrientation.landscapeRight.ordinal, XGOrientation.portrait.ordinal), events)
        assertEquals(XGOrientation.portrait.ordinal, call("xg_orientation", "getDeviceOrientation", null))

        call("xg_orientation", "endSensor", null)
        tilt(sensorManager, 9.8f, 0f)
        assertEquals(3, events.size)

        // Left pairs with reverse landscape, and upside-down portrait pairs with reverse portrait.
        call("xg_orientation", "setSystemInterfaceOrientation", XGOrientation.landscapeLeft.ordinal)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.requestedOrientation)
        call("xg_orientation", "setSystemInterfaceOrientation", XGOrientation.portraitUpsideDown.ordinal)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, activity.requestedOrientation)
        assertEquals(notImplemented, call("xg_orientation", "unknownMethod", null))
    }

    private fun tilt(sensorManager: SensorManager, x: Float, y: Float) {
        val event = SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, y, 0f)).build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)
    }
}
