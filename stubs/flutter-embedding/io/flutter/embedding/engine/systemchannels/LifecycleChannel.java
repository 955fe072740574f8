// Stand-in for the Flutter engine's io.flutter.embedding.engine.systemchannels.LifecycleChannel:
// tells the Dart side the app's lifecycle state on "flutter/lifecycle".
package io.flutter.embedding.engine.systemchannels;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StringCodec;

public class LifecycleChannel {
    private final BasicMessageChannel<String> channel;
    private String lastState;

    public LifecycleChannel(DartExecutor dartExecutor) {
        channel = new BasicMessageChannel<>(dartExecutor, "flutter/lifecycle", StringCodec.INSTANCE);
    }

    private void send(String state) {
        if (state.equals(lastState)) {
            return;
        }
        lastState = state;
        channel.send(state);
    }

    public void appIsInactive() {
        send("AppLifecycleState.inactive");
    }

    public void appIsResumed() {
        send("AppLifecycleState.resumed");
    }

    public void appIsPaused() {
        send("AppLifecycleState.paused");
    }

    public void appIsDetached() {
        send("AppLifecycleState.detached");
    }
}
