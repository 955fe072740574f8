/*
 * A single shared instance. A JsonElement is written as its own text and anything else is
 * serialised through GsonUtils. Null passes through as null in both directions.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.flutter.plugin.common.MessageCodec;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * JSON messages for GsonMethodCodec: encoding writes the JSON_TYPE tag byte and then the UTF-8
 * JSON text; decoding reads JSON text (without the tag) into a JsonElement.
 */
public final class GsonMessageCodec implements MessageCodec<Object> {
    public static final GsonMessageCodec INSTANCE = new GsonMessageCodec();

    private GsonMessageCodec() {
    }

    @Override
    public ByteBuffer encodeMessage(Object message) {
        if (message == null) {
            return null;
        }
        String json = message instanceof JsonElement ? message.toString() : GsonUtils.toJson(message);
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        // One extra byte holds the tag. For example, {"a":1} is 7 UTF-8 bytes, so the buffer is 8
        // bytes with the tag at index 0.
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length + 1);
        buffer.put(GsonMethodCodec.JSON_TYPE);
        buffer.put(bytes);
        return buffer;
    }

    @Override
    public Object decodeMessage(ByteBuffer message) {
        if (message == null) {
            return null;
        }
        // Reads from the buffer's current position to its limit, which moves the position to the
        // end.
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
    }
}
