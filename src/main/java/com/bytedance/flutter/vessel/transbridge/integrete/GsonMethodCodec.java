/*
 * Method codec for a Flutter channel that picks one of two wire forms for each message. Values
 * that Flutter's standard codec can represent are written as marker byte 1 followed by
 * standard-codec bytes. Anything else is turned into a Gson tree and handed to GsonMessageCodec.
 * Decoding dispatches on the first byte: 1 goes back through the standard codec, 0 hands the
 * remaining bytes to GsonMessageCodec, and '{' rereads the whole buffer as raw JSON. The explicit
 * failure paths report a numeric code to VesselMonitor before throwing IllegalArgumentException.
 */
package com.bytedance.flutter.vessel.transbridge.integrete;

import com.bytedance.flutter.vessel.monitor.VesselMonitor;
import com.bytedance.flutter.vessel.utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.flutter.plugin.common.FlutterException;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.common.StringCodec;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonMethodCodec implements MethodCodec {
  /**
   * Marker byte for standard-codec payloads. JSON_TYPE marks payloads for GsonMessageCodec, and
   * LEFT_BRACE recognizes JSON text that has no marker.
   */
  public static final byte NORMAL_TYPE = 1;
  public static final byte JSON_TYPE = 0;
  public static final byte LEFT_BRACE = (byte) '{';

  /**
   * Codes reported under trans_bridge_parse_error: 1 is an empty call, 2 is a standard-coded call
   * without a String method or with trailing bytes, 3 is a call matching no format, 4 is an empty
   * envelope, and 5 is an envelope matching no format.
   */
  private static final int MONITOR_TYPE_DECODE_1 = 1;
  private static final int MONITOR_TYPE_DECODE_2 = 2;
  private static final int MONITOR_TYPE_DECODE_3 = 3;
  private static final int MONITOR_TYPE_DECODE_4 = 4;
  private static final int MONITOR_TYPE_DECODE_5 = 5;

  /**
   * Shared instance with no fields; the constructor is private, so callers use this.
   */
  public static final GsonMethodCodec INSTANCE = new GsonMethodCodec();

  private GsonMethodCodec() {}

  // decodeMethodCall(ByteBuffer) "Message corrupted"
  // decodeMethodCall(ByteBuffer) "Method call corrupted"
  // decodeMethodCall(ByteBuffer) "Invalid method call: "
  // decodeEnvelope(ByteBuffer) "Message corrupted"
  // decodeEnvelope(ByteBuffer) "Invalid envelope: "
  private void sendMonitorEvent(int code) {
    // Builds a one-key JSON object holding the failure code. If put throws, the exception is
    // swallowed and the event is still sent with whatever the object holds.
    JSONObject monitorCategory = new JSONObject();
    try {
      monitorCategory.put("trans_bridge_parse_error", code);
    } catch (JSONException e) {
      // ignore exception
    }

    VesselMonitor.getInstance()
        .monitorEvent(
            "flutter_vessel_analysis", monitorCategory, null, null);
  }

  @Override
  public ByteBuffer encodeSuccessEnvelope(Object result) {
    // Primary values take the standard-codec form. Anything else, including null, is wrapped in a
    // one-element JSON array, which decodeEnvelope unwraps as its size-1 success case.
    if (isPrimaryType(result)) {
      return convertToStandardCodec(result);
    } else {
      final JsonArray envelope = new JsonArray();
      envelope.add(GsonUtils.toJsonElement(result));
      return GsonMessageCodec.INSTANCE.encodeMessage(envelope);
    }
  }

  private ByteBuffer convertToStandardCodec(Object message) {
      // The exposed stream returns its internal array, which can be longer than the bytes written,
      // so only the first size() bytes are copied. For a String result the buffer holds marker 1,
      // then the standard codec's type tag and the encoded string.
      final MStandardMessageCodec.ExposedByteArrayOutputStream stream = new MStandardMessageCodec.ExposedByteArrayOutputStream();
      stream.write(NORMAL_TYPE);
      final MStandardMessageCodec codec = new MStandardMessageCodec();
      codec.writeValue(stream, message);
      final ByteBuffer buffer = ByteBuffer.allocateDirect(stream.size());
      buffer.put(stream.buffer(), 0, stream.size());
      return buffer;
  }

  private boolean isPrimaryType(Object o) {
    // instanceof is false for null, so null counts as non-primary and takes the Gson path.
    return o instanceof int[] || o instanceof byte[] || o instanceof Boolean
        || o instanceof long[] || o instanceof double[] || o instanceof Map
        || o instanceof List || o instanceof String || o instanceof Number;
  }

  @Override
  public ByteBuffer encodeMethodCall(MethodCall methodCall) {
    // The call is sent as a map with the keys method and args, and only the arguments decide the
    // format. Map arguments produce marker 1 plus the standard-coded map; null or custom-object
    // arguments go to GsonMessageCodec.
    final Map<String, Object> map = new HashMap<String, Object>();
    map.put("method", methodCall.method);
    map.put("args", methodCall.arguments);
    if (isPrimaryType(methodCall.arguments)) {
      return convertToStandardCodec(map);
    } else {
      return GsonMessageCodec.INSTANCE.encodeMessage(map);
    }
  }

  @Override
  public MethodCall decodeMethodCall(ByteBuffer methodCall) {
    // An empty buffer has no marker byte to dispatch on.
    if (!methodCall.hasRemaining()) {
      sendMonitorEvent(MONITOR_TYPE_DECODE_1);
      throw new IllegalArgumentException("Message corrupted");
    }
    methodCall.order(ByteOrder.nativeOrder());
    // get() moves past the marker, so the branches below read only the payload. The '{' branch
    // rewinds because that byte is part of the JSON text.
    byte b = methodCall.get();
    if (b == NORMAL_TYPE) {
      final MStandardMessageCodec codec = new MStandardMessageCodec();
      final Map decoded = (Map) codec.readValueBy(methodCall);
      final Object method = decoded.get("method");
      final Object args = decoded.get("args");
      // Besides needing a String method, the call must consume the whole buffer; any bytes left
      // after the map reject the call.
      if (method instanceof String && !methodCall.hasRemaining()) {
        return new MethodCall((String) method, args);
      }
      sendMonitorEvent(MONITOR_TYPE_DECODE_2);
      throw new IllegalArgumentException("Method call corrupted");
    }
    if (b == JSON_TYPE) {
      // slice() starts at the current position, so the Gson codec sees only the bytes after the
      // marker. The position of methodCall itself is unchanged, so the error message below still
      // sees those bytes.
      final Object decoded = GsonMessageCodec.INSTANCE.decodeMessage(methodCall.slice());
      if (decoded instanceof JsonElement) {
        final JsonObject jsonObject = ((JsonElement) decoded).getAsJsonObject();
        final String method = jsonObject.get("method").getAsString();
        final JsonElement arguments = jsonObject.get("args");
        // An empty method name is rejected here and control falls through to the invalid-call
        // report, because b cannot also equal '{'.
        if (method != null && method.length() > 0) {
          return new MethodCall(
              method,
              arguments
          );
        }
      }
    }
    // Raw JSON has no marker. For the text {"method":"ping","args":1} the first byte is '{'
    // (0x7B), so the buffer is rewound to position 0 and parsed whole.
    if (b == LEFT_BRACE) {
      // Any failure while parsing here, such as a missing method key, is printed and then reported
      // as code 3 below. Casting to Buffer binds the call to Buffer.position(int) rather than to
      // ByteBuffer's covariant override.
      try {
        ((Buffer) methodCall).position(0);
        final Object decoded = GsonMessageCodec.INSTANCE.decodeMessage(methodCall);
        if (decoded instanceof JsonElement) {
          final JsonObject jsonObject = ((JsonElement) decoded).getAsJsonObject();
          final String method = jsonObject.get("method").getAsString();
          final JsonElement arguments = jsonObject.get("args");
          if (method != null && method.length() > 0) {
            return new MethodCall(
                    method,
                    arguments
            );
          }
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
    // Reached when no branch returned a call; the message decodes the bytes from the current
    // position onward as a string.
    sendMonitorEvent(MONITOR_TYPE_DECODE_3);
    throw new IllegalArgumentException("Invalid method call: " + StringCodec.INSTANCE.decodeMessage(methodCall.slice()));
  }

  @Override
  public Object decodeEnvelope(ByteBuffer envelope) throws FlutterException {
    if (!envelope.hasRemaining()) {
      sendMonitorEvent(MONITOR_TYPE_DECODE_4);
      throw new IllegalArgumentException("Message corrupted");
    }
    // As in decodeMethodCall, native order matches what the standard codec expects.
    envelope.order(ByteOrder.nativeOrder());
    // Same dispatch as decodeMethodCall, except that a standard-coded envelope is returned without
    // checking for trailing bytes.
    final byte b = envelope.get();
    if (b == NORMAL_TYPE) {
      final MStandardMessageCodec codec = new MStandardMessageCodec();
      return codec.readValueBy(envelope);
    }
    if (b == JSON_TYPE) {
      final Object decoded = GsonMessageCodec.INSTANCE.decodeMessage(envelope.slice());
      if (decoded instanceof JsonArray) {
        final JsonArray json = (JsonArray) decoded;
        // A one-element array is a success result. A three-element array is an error envelope and
        // is thrown as IllegalArgumentException carrying all three parts. Arrays of other sizes
        // and non-array JSON fall through to code 5.
        if (json.size() == 1) {
          return json.get(0);
        } else if (json.size() == 3) {
          final Object code = json.get(0).getAsString();
          final Object details = json.get(1).getAsString();
          final Object message = json.get(2);
          throw new IllegalArgumentException("Result error: " + code.toString() + " " + details + " " + message);
        }
      }
    }
    // Unlike the same branch in decodeMethodCall, parse failures here are not caught and propagate
    // to the caller.
    if (b == LEFT_BRACE) {
      ((Buffer) envelope).position(0);
      final Object decoded = GsonMessageCodec.INSTANCE.decodeMessage(envelope);
      if (decoded instanceof JsonArray) {
        final JsonArray json = (JsonArray) decoded;
        if (json.size() == 1) {
          return json.get(0);
        } else if (json.size() == 3) {
          final Object code = json.get(0).getAsString();
          final Object details = json.get(1).getAsString();
          final Object message = json.get(2);
          throw new IllegalArgumentException("Result error: " + code.toString() + " " + details + " " + message);
        }
      }
    }
    sendMonitorEvent(MONITOR_TYPE_DECODE_5);
    // ByteBuffer.toString describes position, limit and capacity, not the payload.
    throw new IllegalArgumentException("Invalid envelope: " + envelope.toString());
  }

  @Override
  public ByteBuffer encodeErrorEnvelope(String errorCode, String errorMessage, Object errorDetails) {
    // Error envelopes always use the Gson form, as a three-element array of code, message and
    // details; three is the size decodeEnvelope treats as an error.
    final JsonArray array = new JsonArray();
    array.add(errorCode);
    array.add(errorMessage);
    array.add(GsonUtils.toJsonElement(errorDetails));
    return GsonMessageCodec.INSTANCE.encodeMessage(array);
  }

  @Override
  public ByteBuffer encodeErrorEnvelopeWithStacktrace(String errorCode, String errorMessage, Object errorDetails, String errorStacktrace) {
    // Adds the stacktrace as a fourth element; decodeEnvelope's error case matches arrays of
    // exactly three.
    final JsonArray array = new JsonArray();
    array.add(errorCode);
    array.add(errorMessage);
    array.add(GsonUtils.toJsonElement(errorDetails));
    array.add(errorStacktrace);
    return GsonMessageCodec.INSTANCE.encodeMessage(array);
  }

  public static class MStandardMessageCodec extends StandardMessageCodec {
    /**
     * Exposes the protected readValue and writeValue to the outer class, which reads and writes
     * single values around its own marker byte.
     */
    public Object readValueBy(ByteBuffer buffer) {
      return super.readValue(buffer);
    }

    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      super.writeValue(stream, value);
    }

    static final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
      /**
       * Returns the internal array itself, so readers must stop at size().
       */
      byte[] buffer() {
        return buf;
      }
    }
  }
}
