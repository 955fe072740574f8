// Stand-in for the Flutter engine's io.flutter.view.FlutterView (older embedding): a surface
// showing one FlutterNativeView.
package io.flutter.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StringCodec;

import java.nio.ByteBuffer;

public class FlutterView extends SurfaceView implements BinaryMessenger {
    public interface Provider {
        FlutterView getFlutterView();
    }

    private FlutterNativeView nativeView;

    public FlutterView(Context context) {
        this(context, null);
    }

    public FlutterView(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    public FlutterView(Context context, AttributeSet attrs, FlutterNativeView nativeView) {
        super(context, attrs);
        this.nativeView = nativeView != null ? nativeView : new FlutterNativeView(context.getApplicationContext());
        // When the context wraps no Activity, Flutter's own FlutterView throws
        // IllegalArgumentException; this one attaches with a null activity.
        this.nativeView.attachViewAndActivity(this, activityOf(context));
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public FlutterNativeView getFlutterNativeView() {
        return nativeView;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return nativeView.getPluginRegistry();
    }

    public void runFromBundle(FlutterRunArguments args) {
        nativeView.runFromBundle(args);
    }

    public FlutterNativeView detach() {
        if (nativeView == null) {
            return null;
        }
        nativeView.detachFromFlutterView();
        FlutterNativeView view = nativeView;
        nativeView = null;
        return view;
    }

    public void destroy() {
        if (nativeView != null) {
            nativeView.destroy();
            nativeView = null;
        }
    }

    /** The engine calls this after drawing its first frame; no frames are drawn here. */
    public void onFirstFrame() {
    }

    /** The host's lifecycle, told to the app on the "flutter/lifecycle" channel as the engine does. */
    public void onStart() {
        sendLifecycle("AppLifecycleState.inactive");
    }

    public void onPostResume() {
        sendLifecycle("AppLifecycleState.resumed");
    }

    public void onPause() {
        sendLifecycle("AppLifecycleState.inactive");
    }

    public void onStop() {
        sendLifecycle("AppLifecycleState.paused");
    }

    private void sendLifecycle(String state) {
        if (nativeView != null) {
            send("flutter/lifecycle", StringCodec.INSTANCE.encodeMessage(state));
        }
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        // After detach or destroy, nativeView is null and this throws; Flutter's own view first
        // checks that it is attached, then logs and drops the message.
        nativeView.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        nativeView.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        nativeView.setMessageHandler(channel, handler);
    }
}
