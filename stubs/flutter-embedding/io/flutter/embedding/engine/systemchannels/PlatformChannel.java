// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.PlatformChannel:
// the Dart side's requests to the platform ("flutter/platform"), handed to one handler.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

/**
 * Handles only three platform methods and passes overlay names as raw strings, where the engine
 * converts them to SystemUiOverlay values; any other method, such as a clipboard call, gets
 * notImplemented.
 */
public class PlatformChannel {
    public final MethodChannel channel;
    private PlatformMessageHandler platformMessageHandler;

    public PlatformChannel(DartExecutor dartExecutor) {
        channel = new MethodChannel(dartExecutor, "flutter/platform");
        channel.setMethodCallHandler((call, result) -> {
            if (platformMessageHandler == null) {
                result.notImplemented();
                return;
            }
            switch (call.method) {
                case "SystemNavigator.pop":
                    platformMessageHandler.popSystemNavigator();
                    result.success(null);
                    break;
                case "SystemChrome.setEnabledSystemUIOverlays":
                    platformMessageHandler.showSystemOverlays(call.<List<String>>arguments());
                    result.success(null);
                    break;
                case "SystemChrome.restoreSystemUIOverlays":
                    platformMessageHandler.restoreSystemUiOverlays();
                    result.success(null);
                    break;
                default:
                    result.notImplemented();
            }
        });
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        platformMessageHandler = handler;
    }

    public interface PlatformMessageHandler {
        void popSystemNavigator();

        void showSystemOverlays(List<String> overlays);

        void restoreSystemUiOverlays();
    }
}
