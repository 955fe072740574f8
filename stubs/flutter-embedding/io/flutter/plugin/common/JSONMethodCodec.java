// Stand-in for the Flutter engine's io.flutter.plugin.common.JSONMethodCodec: method calls as UTF-8
// JSON text {"method": ..., "args": ...}; envelopes as [result] or [code, message, details].
package io.flutter.plugin.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public final class JSONMethodCodec implements MethodCodec {
    public static final JSONMethodCodec INSTANCE = new JSONMethodCodec();

    private JSONMethodCodec() {
    }

    private static ByteBuffer encode(Object json) {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
        buffer.put(bytes);
        return buffer;
    }

    private static String text(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static Object unwrapNull(Object value) {
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public ByteBuffer encodeMethodCall(MethodCall methodCall) {
        try {
            JSONObject map = new JSONObject();
            map.put("method", methodCall.method);
            map.put("args", JSONObject.wrap(methodCall.arguments));
            return encode(map);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public MethodCall decodeMethodCall(ByteBuffer message) {
        try {
            JSONObject map = new JSONObject(text(message));
            Object method = map.get("method");
            if (method instanceof String) {
                return new MethodCall((String) method, unwrapNull(map.opt("args")));
            }
            throw new IllegalArgumentException("Invalid method call: " + map);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }

    @Override
    public ByteBuffer encodeSuccessEnvelope(Object result) {
        return encode(new JSONArray().put(JSONObject.wrap(result)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
        return encode(new JSONArray().put(errorCode).put(JSONObject.wrap(errorMessage)).put(JSONObject.wrap(errorDetails)));
    }

    @Override
    public ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String errorMessage, Object errorDetails,
            String errorStacktrace) {
        return encode(new JSONArray().put(errorCode).put(JSONObject.wrap(errorMessage)).put(JSONObject.wrap(errorDetails))
                .put(JSONObject.wrap(errorStacktrace)));
    }

    @Override
    public Object decodeEnvelope(ByteBuffer envelope) {
        try {
            JSONArray array = new JSONArray(text(envelope));
            if (array.length() == 1) {
                return unwrapNull(array.opt(0));
            }
            // The engine class accepts only a three-element array whose message is a string or
            // null; this stub also takes longer arrays and turns any message into text.
            if (array.length() >= 3 && array.get(0) instanceof String) {
                Object message = unwrapNull(array.opt(1));
                throw new FlutterException((String) array.get(0), message == null ? null : message.toString(),
                        unwrapNull(array.opt(2)));
            }
            throw new IllegalArgumentException("Invalid envelope: " + array);
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid JSON", e);
        }
    }
}
