// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.NavigationChannel.
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

public class NavigationChannel {
    private final MethodChannel channel;

    public NavigationChannel(DartExecutor dartExecutor) {
        // Uses the standard codec here, unlike the engine's navigation channel, which uses JSON.
        channel = new MethodChannel(dartExecutor, "flutter/navigation");
    }

    public void setInitialRoute(String initialRoute) {
        channel.invokeMethod("setInitialRoute", initialRoute);
    }

    public void pushRoute(String route) {
        channel.invokeMethod("pushRoute", route);
    }

    public void popRoute() {
        channel.invokeMethod("popRoute", null);
    }
}
