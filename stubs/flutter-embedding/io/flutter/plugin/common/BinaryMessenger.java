// Stand-in for the Flutter engine's io.flutter.plugin.common.BinaryMessenger (the engine is not rebuilt).
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Sends binary messages to the Dart side and receives them from it, keyed by channel name. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message);

    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
