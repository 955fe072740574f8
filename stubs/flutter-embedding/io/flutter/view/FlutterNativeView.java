// Stand-in for the Flutter engine's io.flutter.view.FlutterNativeView (older embedding): one
// engine, its Dart executor and the plugins registered on it.
package io.flutter.view;

import android.content.Context;

import io.flutter.app.FlutterPluginRegistry;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;

public class FlutterNativeView implements BinaryMessenger {
    private final FlutterJNI flutterJNI;
    private final DartExecutor dartExecutor;
    private final FlutterPluginRegistry pluginRegistry;
    private FlutterView flutterView;
    private boolean applicationIsRunning;

    public FlutterNativeView(Context context) {
        this(context, false);
    }

    public FlutterNativeView(Context context, boolean isBackgroundView) {
        flutterJNI = new FlutterJNI();
        flutterJNI.attachToNative();
        dartExecutor = new DartExecutor(flutterJNI, context.getResources().getAssets());
        dartExecutor.onAttachedToJNI();
        pluginRegistry = new FlutterPluginRegistry(this, context);
    }

    public void attachViewAndActivity(FlutterView flutterView, android.app.Activity activity) {
        this.flutterView = flutterView;
        pluginRegistry.attach(flutterView, activity);
    }

    public void detachFromFlutterView() {
        pluginRegistry.detach();
        flutterView = null;
    }

    public void destroy() {
        pluginRegistry.destroy();
        dartExecutor.onDetachedFromJNI();
        flutterView = null;
        flutterJNI.detachFromNativeAndReleaseResources();
        applicationIsRunning = false;
    }

    public boolean isAttached() {
        return flutterJNI.isAttached();
    }

    public boolean isApplicationRunning() {
        return applicationIsRunning;
    }

    public void runFromBundle(FlutterRunArguments args) {
        if (applicationIsRunning) {
            throw new AssertionError("This Flutter engine instance is already running an application");
        }
        // Flutter's own runFromBundle throws when args.entrypoint is null; here it goes on
        // unchecked, and args.libraryPath is ignored.
        dartExecutor.executeDartEntrypoint(new DartExecutor.DartEntrypoint(args.bundlePath, args.entrypoint));
        applicationIsRunning = true;
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }

    public FlutterPluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        // Messages are forwarded even when the engine is detached; Flutter's own FlutterNativeView
        // logs and drops them instead, and this holds for both send methods.
        dartExecutor.send(channel, message);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        dartExecutor.send(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        dartExecutor.setMessageHandler(channel, handler);
    }
}
