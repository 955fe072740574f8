// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor: the
// platform's messenger to the Dart isolate, and the call that starts the Dart program.
package io.flutter.embedding.engine.dart;

import android.content.res.AssetManager;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starting Dart only stores the entry point and sets the running flag, so no Dart code runs. A
 * handler that throws gets null as its reply, and the exception is rethrown; the engine instead
 * logs the error, sends an empty reply and goes on.
 */
public class DartExecutor implements BinaryMessenger {
    private final FlutterJNI flutterJNI;
    private final AssetManager assetManager;
    private final Map<String, BinaryMessageHandler> handlers = new ConcurrentHashMap<>();
    private boolean isApplicationRunning;
    private DartEntrypoint entrypoint;

    public DartExecutor(FlutterJNI flutterJNI, AssetManager assetManager) {
        this.flutterJNI = flutterJNI;
        this.assetManager = assetManager;
    }

    public void onAttachedToJNI() {
        flutterJNI.setPlatformMessageHandler((channel, message, reply) -> {
            BinaryMessageHandler handler = handlers.get(channel);
            if (handler == null) {
                reply.reply(null);
                return;
            }
            try {
                handler.onMessage(message, reply);
            } catch (RuntimeException e) {
                reply.reply(null);
                throw e;
            }
        });
    }

    public void onDetachedFromJNI() {
        flutterJNI.setPlatformMessageHandler(null);
    }

    public FlutterJNI getFlutterJNI() {
        return flutterJNI;
    }

    public boolean isExecutingDart() {
        return isApplicationRunning;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    /** Starts the Dart program once; no Dart code runs in the stand-in. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (isApplicationRunning) {
            return;
        }
        entrypoint = dartEntrypoint;
        isApplicationRunning = true;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        flutterJNI.dispatchPlatformMessage(channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;
        public final String packagePath;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this(pathToBundle, dartEntrypointFunctionName, null);
        }

        /** The maker's form: the entry point of a dynamically loaded package at packagePath. */
        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName, String packagePath) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
            this.packagePath = packagePath;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint(io.flutter.FlutterInjector.instance().flutterLoader().findAppBundlePath(), "main");
        }
    }
}
