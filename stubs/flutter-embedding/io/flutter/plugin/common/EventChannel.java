// Stand-in for the Flutter engine's io.flutter.plugin.common.EventChannel: a stream of events
// that the Dart side listens to ("listen"/"cancel" calls) and the platform side feeds.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardMethodCodec.INSTANCE);
    }

    public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (ByteBuffer message, BinaryMessenger.BinaryReply reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                // Unlike the engine class, a second listen does not first cancel the active
                // stream, an exception from onListen gets no error reply, and this sink keeps
                // sending after endOfStream or cancel, where the engine's sink drops such events.
                handler.onListen(call.arguments, new EventSink() {
                    @Override
                    public void success(Object event) {
                        messenger.send(name, codec.encodeSuccessEnvelope(event));
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
                    }

                    @Override
                    public void endOfStream() {
                        messenger.send(name, null);
                    }
                });
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else if ("cancel".equals(call.method)) {
                // Cancel is passed on even with no active stream, where the engine class replies
                // with an error envelope instead.
                handler.onCancel(call.arguments);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
