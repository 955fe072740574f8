// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterJNI, the link to the
// native engine (not rebuilt). No Dart code runs here: the Dart side of each channel is whatever
// registers on getDartMessenger() (a test playing the Dart program); a message sent to a channel
// with no Dart handler is answered with null, as the engine does.
package io.flutter.embedding.engine;

import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FlutterJNI {
    private static final Map<String, Long> sTraceEvents = new HashMap<>();

    private boolean attached;
    private PlatformMessageHandler platformMessageHandler;
    private final Map<String, BinaryMessenger.BinaryMessageHandler> dartHandlers = new HashMap<>();

    /** Receives the messages that the Dart side sends to the platform. */
    public interface PlatformMessageHandler {
        void handleMessageFromDart(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply);
    }

    public FlutterJNI() {
    }

    /** Records when a stage of the engine's start began (the maker's start-up trace). */
    public static void nativeTraceEngineInitApmStartAndEnd(String event, long startMicros) {
        synchronized (sTraceEvents) {
            sTraceEvents.put(event, startMicros);
        }
    }

    public void attachToNative() {
        attached = true;
    }

    public boolean isAttached() {
        return attached;
    }

    public void detachFromNativeAndReleaseResources() {
        attached = false;
        dartHandlers.clear();
    }

    public void ensureRunningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Methods marked with @UiThread must be executed on the main thread.");
        }
    }

    public void setPlatformMessageHandler(PlatformMessageHandler handler) {
        this.platformMessageHandler = handler;
    }

    /** Platform to Dart: the message's bytes are those before its position, as in the engine. */
    public void dispatchPlatformMessage(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        BinaryMessenger.BinaryMessageHandler handler = attached ? dartHandlers.get(channel) : null;
        if (handler == null) {
            if (reply != null) {
                reply.reply(null);
            }
            return;
        }
        handler.onMessage(copy(message), reply == null ? answer -> { } : answer -> reply.reply(copy(answer)));
    }

    /** Dart to platform: hands the message to the platform's handler of the channel. */
    public void handlePlatformMessage(String channel, ByteBuffer message, BinaryMessenger.BinaryReply reply) {
        BinaryMessenger.BinaryReply answer = reply == null ? r -> { } : r -> reply.reply(copy(r));
        if (platformMessageHandler == null) {
            answer.reply(null);
            return;
        }
        platformMessageHandler.handleMessageFromDart(channel, copy(message), answer);
    }

    /** The Dart program's side of the channels: what it sends reaches the platform's handlers. */
    public BinaryMessenger getDartMessenger() {
        return new BinaryMessenger() {
            @Override
            public void send(String channel, ByteBuffer message) {
                handlePlatformMessage(channel, message, null);
            }

            @Override
            public void send(String channel, ByteBuffer message, BinaryReply callback) {
                handlePlatformMessage(channel, message, callback);
            }

            @Override
            public void setMessageHandler(String channel, BinaryMessageHandler handler) {
                if (handler == null) {
                    dartHandlers.remove(channel);
                } else {
                    dartHandlers.put(channel, handler);
                }
            }
        };
    }

    private static ByteBuffer copy(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        ByteBuffer source = message.duplicate();
        int size = source.position() > 0 ? source.position() : source.limit();
        source.position(0);
        source.limit(size);
        ByteBuffer delivered = ByteBuffer.allocateDirect(size);
        delivered.put(source);
        delivered.flip();
        return delivered;
    }
}
