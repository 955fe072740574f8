/*
 * Connects device rotation to Flutter. A method channel starts and stops an
 * OrientationEventListener, returns the last known orientation and sets the activity's requested
 * orientation. An event channel streams orientation changes. Sensor angles pass through
 * convertDegree into the shared orientation field inside setDegree, which sends the enum ordinal
 * to the sink only when the value changes and a listener is attached. No updates arrive until
 * beginSensor has enabled the listener. Orientations cross the channel as XGOrientation ordinals
 * in both directions.
 */
package com.alvabex.xgorientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.OrientationEventListener;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class XgOrientationPlugin implements EventChannel.StreamHandler, MethodChannel.MethodCallHandler{

    private static final String TAG = "XgOrientationPlugin";
    /**
     * Null whenever no Dart listener is subscribed; set in onListen and cleared in onCancel.
     */
    private EventChannel.EventSink sink;
    private PluginRegistry.Registrar registrar;
    private OrientationEventListener orientationEventListener;
    /**
     * Last orientation derived from the sensor; it stays unknown until the first reading falls
     * inside a recognised range.
     */
    private XGOrientation orientation = XGOrientation.unknown;

    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "xg_orientation");
        XgOrientationPlugin xgOrientationPlugin = new XgOrientationPlugin(registrar);
        channel.setMethodCallHandler(xgOrientationPlugin);

        //监听屏幕方向
        final EventChannel eventChannel = new EventChannel(registrar.messenger(), "xg_orientation_change");
        eventChannel.setStreamHandler(xgOrientationPlugin);
    }


    private XgOrientationPlugin(PluginRegistry.Registrar registrar) {
        this.registrar = registrar;
        orientationEventListener = new OrientationEventListener(registrar.context()) {
            @Override
            public void onOrientationChanged(int i) {
                setDegree(i);
            }
        };
    }

    private static final int DEGREE_THRESHOLD = 20;


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "getDeviceOrientation":
                result.success(orientation.ordinal());
                break;
            case "beginSensor":
                beginSensor();
                result.success(null);
                break;
            case "endSensor":
                endSensor();
                result.success(null);
                break;
            case "setSystemInterfaceOrientation":
                // An argument that is not an Integer is ignored, but the call still reports
                // success.
                if (call.arguments instanceof Integer) {
                    setSystemInterfaceOrientation(convertFlutterOrientation((Integer) call.arguments));
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;


        }
    }

    private void beginSensor() {
        orientationEventListener.enable();
    }

    private void endSensor() {
        orientationEventListener.disable();
    }


    private void setDegree(int degree) {
        XGOrientation o = convertDegree(degree);
        // Readings that map to the current orientation are dropped, so the stream carries only
        // changes.
        if (orientation == o) {
            return;
        }
        orientation = o;
        // The field is still updated without a listener, so getDeviceOrientation and a later
        // onListen see the newest value.
        if (sink == null) {
            return;
        }
        sink.success(orientation.ordinal());
        Log.d("XgOrientationPlugin", "setDegree: " + orientation);
    }


    private void setSystemInterfaceOrientation(XGOrientation orientation) {
        Activity activity = registrar.activity();
        // The registrar may have no activity, for example when it runs in the background, so the
        // request is skipped.
        if (activity == null) {
            return;
        }
        int o;
        switch (orientation) {
            case portraitUpsideDown:
                o = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            // landscapeLeft maps to the reverse landscape constant and landscapeRight to the
            // normal one.
            case landscapeLeft:
                o = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case landscapeRight:
                o = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case portrait:
            default:
                o = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }
        activity.setRequestedOrientation(o);
    }

    private XGOrientation convertDegree(int degree) {
        // OrientationEventListener reports -1 when the device is close to flat, so the previous
        // orientation is kept.
        if (degree == -1) {
            return orientation;
        }
        XGOrientation newOrientation = orientation;
        // Each orientation covers a 50-degree window. Readings in the gaps keep the previous
        // value, which stops rapid flipping near a boundary. For example, 90 gives landscapeRight,
        // 130 keeps whatever was set before, and 340 or 10 gives portrait.
        if (degree <= 335 && degree > 25) {
            if (degree > 65 && degree <= 115) {
                newOrientation = XGOrientation.landscapeRight;
            } else if (degree > 155 && degree <= 205) {
                newOrientation = XGOrientation.portraitUpsideDown;
            } else if (degree > 245 && degree <= 295) {
                newOrientation = XGOrientation.landscapeLeft;
            }
        } else {
            newOrientation = XGOrientation.portrait;
        }
        return newOrientation;
    }


    /** flutter 传过来的方向  */
    private static XGOrientation convertFlutterOrientation(int orientationInt) {
        // The index must be a valid ordinal, from 0 to values().length - 1; any other value throws
        // ArrayIndexOutOfBoundsException.
        return XGOrientation.values()[orientationInt];
    }



    @Override
    public void onListen(Object um, EventChannel.EventSink sinkRef) {
        sink = sinkRef;
        // A true argument asks for the current orientation to be sent straight away, before any
        // change happens.
        if (um instanceof Boolean && (Boolean) um) {
            if (sink != null) {
                sink.success(orientation.ordinal());
            }
        }
    }

    @Override
    public void onCancel(Object um) {
        sink = null;
    }
}
