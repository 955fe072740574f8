/*
 * Supplies one lazily built Gson configured for bridge payloads and turns any object into a Gson
 * JsonElement tree with it. getGson registers five adapters: map and list deserializers that turn
 * whole-valued numbers into Long instead of Double, adapters that carry org.json JSONObject and
 * JSONArray through their JSON text, and a Base64 codec for byte arrays. The instance is cached in
 * a static field and shared by every caller. toJsonElement always goes through getGson, so
 * whichever call comes first builds it.
 */
package com.bytedance.transbridge.utils;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeJson {

  /**
   * Built once by getGson and reused; nothing else in the class assigns it.
   */
  private static Gson gson;


  public static Gson getGson() {
    if (gson == null) {
      synchronized (BridgeJson.class) {
        // Checked again inside the lock so that only the first thread to take the lock builds the
        // instance.
        if (gson == null) {
          GsonBuilder gsonBuilder = new GsonBuilder();

          Type typeOfHashMap = new TypeToken<Map<String, Object>>() {
          }.getType();
          // Registered for the exact type Map<String, Object>, so it applies only when Gson is
          // asked for that type, not for other map types.
          gsonBuilder.registerTypeAdapter(typeOfHashMap, new MapDeserializerDoubleAsIntFix());

          Type typeOfList = new TypeToken<List<Object>>() {
          }.getType();

          // The same rule holds for List<Object>: other list types keep Gson's default handling.
          gsonBuilder.registerTypeAdapter(typeOfList, new ListDeserializerDoubleAsIntFix());

          // org.json values pass through their JSON text in both directions.
          gsonBuilder.registerTypeAdapter(JSONObject.class, new BridgeJson.JSONObjectAdapter());
          gsonBuilder.registerTypeAdapter(JSONArray.class, new BridgeJson.JSONArrayAdapter());

          // Registering for the type hierarchy makes byte arrays travel as Base64 strings instead
          // of arrays of numbers.
          gsonBuilder.registerTypeHierarchyAdapter(byte[].class,
              new ByteArrayToBase64TypeAdapter());
          gson = gsonBuilder.create();
        }
      }
    }
    return gson;
  }


  public static JsonElement toJsonElement(Object result) {
    // Serializes with the configured instance, so byte arrays inside the object become Base64
    // strings and org.json values are re-parsed into trees; the Double-to-Long deserializers play
    // no part in this direction.
    return getGson().toJsonTree(result);
  }


  private static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>,
      JsonDeserializer<byte[]> {

    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      // NO_WRAP means the text holds no line breaks; the element must be a JSON string for
      // getAsString to give its text.
      return Base64.decode(json.getAsString(), Base64.NO_WRAP);
    }

    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
      // For example, the bytes {1, 2, 3} encode to AQID.
      return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }
  }


  /**
   * Converts a JSON tree into plain Java maps, lists, Booleans, Strings, Longs and Doubles, so
   * whole numbers that plain Gson would read as Double arrive as Long.
   */
  public static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

    public Map<String, Object> readMap(JsonElement json, Type typeOfMap,
        JsonDeserializationContext context) {
      // Casts whatever toJavaObject returns, so the input is expected to be a JSON object.
      return (Map<String, Object>) toJavaObject(json);
    }

    public Object toJavaObject(JsonElement json) {
      if (json.isJsonArray()) {
        List<Object> list = new ArrayList<Object>();
        JsonArray arr = json.getAsJsonArray();
        for (JsonElement anArr : arr) {
          list.add(toJavaObject(anArr));
        }
        return list;
      } else if (json.isJsonObject()) {
        // LinkedTreeMap keeps the keys in the order they appear in the object.
        Map<String, Object> map = new LinkedTreeMap<String, Object>();
        JsonObject obj = json.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
        for (Map.Entry<String, JsonElement> entry : entitySet) {
          // Each value is converted recursively, so nested objects and arrays become nested maps
          // and lists.
          map.put(entry.getKey(), toJavaObject(entry.getValue()));
        }
        return map;
      } else if (json.isJsonPrimitive()) {
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
          return primitive.getAsBoolean();
        } else if (primitive.isString()) {
          return primitive.getAsString();
        } else if (primitive.isNumber()) {
          Number num = primitive.getAsNumber();
          // A number whose value equals its long value becomes Long: 3.0 gives 3L, while 3.5
          // stays 3.5 as Double.
          if (num.doubleValue() == num.longValue()) {
            return num.longValue();
          } else {
            return num.doubleValue();
          }
        }
      }
      // Reached for JSON null, which therefore becomes a null map value or list element.
      return null;
    }

    @Override
    public Map<String, Object> deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      return readMap(json, typeOfT, context);
    }
  }

  /**
   * Performs the same conversion as the map deserializer, but is entered through a top-level JSON
   * array.
   */
  public static class ListDeserializerDoubleAsIntFix implements JsonDeserializer<List<Object>> {

    public List<Object> readList(JsonElement json, Type typeOfMap,
        JsonDeserializationContext context) {
      // The cast holds when the input is an array; objects nested inside it still become maps.
      return (List<Object>) toJavaObject(json);
    }

    public Object toJavaObject(JsonElement json) {
      if (json.isJsonArray()) {
        List<Object> list = new ArrayList<Object>();
        JsonArray arr = json.getAsJsonArray();
        for (JsonElement anArr : arr) {
          list.add(toJavaObject(anArr));
        }
        return list;
      } else if (json.isJsonObject()) {
        Map<String, Object> map = new LinkedTreeMap<String, Object>();
        JsonObject obj = json.getAsJsonObject();
        Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
        for (Map.Entry<String, JsonElement> entry : entitySet) {
          map.put(entry.getKey(), toJavaObject(entry.getValue()));
        }
        return map;
      } else if (json.isJsonPrimitive()) {
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
          return primitive.getAsBoolean();
        } else if (primitive.isString()) {
          return primitive.getAsString();
        } else if (primitive.isNumber()) {
          Number num = primitive.getAsNumber();
          // For example, [2, 2.25] reads as [2L, 2.25], because 2.25 differs from its long value
          // 2.
          if (num.doubleValue() == num.longValue()) {
            return num.longValue();
          } else {
            return num.doubleValue();
          }
        }
      }
      return null;
    }

    @Override
    public List<Object> deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      return readList(json, typeOfT, context);
    }
  }

  /**
   * Moves values between org.json JSONArray and Gson by printing one side to text and parsing that
   * text with the other.
   */
  public static class JSONArrayAdapter implements JsonDeserializer<JSONArray>,
      JsonSerializer<JSONArray> {

    public JsonElement toJsonElement(JSONArray src, Type typeOfSrc,
        JsonSerializationContext context) {
      if (src != null) {
        return new JsonParser().parse(src.toString());
      }
      // A null array serializes as Java null.
      return null;
    }

    public JSONArray fromJsonElement(JsonElement json, Type typeOfT,
        JsonDeserializationContext context)
        throws JsonParseException {
      JSONArray result = null;
      if (json != null) {
        try {
          // A parse failure prints a stack trace and yields null rather than throwing.
          result = new JSONArray(json.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return result;
    }

    @Override
    public JSONArray deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      return fromJsonElement(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(JSONArray src, Type typeOfSrc, JsonSerializationContext context) {
      return toJsonElement(src, typeOfSrc, context);
    }
  }

  /**
   * Performs the same text round trip for JSONObject; a null source gives null, and a parse
   * failure gives null after a printed stack trace.
   */
  public static class JSONObjectAdapter implements JsonDeserializer<JSONObject>,
      JsonSerializer<JSONObject> {

    public JsonElement toJsonElement(JSONObject src, Type typeOfSrc,
        JsonSerializationContext context) {
      if (src != null) {
        return new JsonParser().parse(src.toString());
      }
      return null;
    }

    public JSONObject fromJsonElement(JsonElement json, Type typeOfT,
        JsonDeserializationContext context)
        throws JsonParseException {
      JSONObject result = null;
      if (json != null) {
        try {
          result = new JSONObject(json.toString());
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      return result;
    }

    @Override
    public JSONObject deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context)
        throws JsonParseException {
      return fromJsonElement(json, typeOfT, context);
    }

    @Override
    public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
      return toJsonElement(src, typeOfSrc, context);
    }
  }
}
