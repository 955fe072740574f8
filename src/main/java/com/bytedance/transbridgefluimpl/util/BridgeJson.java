/*
 * Provides a shared, lazily built Gson and null-tolerant readers over Gson trees. The Gson
 * rebuilds Map<String, Object> and List<Object> targets by hand so that whole-valued numbers
 * become Long and other numbers become Double. It passes org.json objects and arrays through their
 * JSON text, and writes byte arrays as Base64 strings. Each opt helper returns the caller's
 * default when the key is missing or holds the wrong kind of JSON value, so a type mismatch gives
 * the default instead of an exception.
 */
package com.bytedance.transbridgefluimpl.util;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
     * Built on the first getInstance call; setGson can replace it at any time after that.
     */
    private static Gson sGsonInstance;

    public static Gson getInstance() {
        // The check is repeated inside the lock so that a thread which waited for the lock does
        // not build a second instance.
        if (sGsonInstance == null) {
            synchronized (BridgeJson.class) {
                if (sGsonInstance == null) {
                    GsonBuilder builder = new GsonBuilder();
                    // The anonymous TypeToken captures the full generic type, and
                    // registerTypeAdapter matches that type exactly, so this adapter is not used
                    // for something like Map<String, String>.
                    builder.registerTypeAdapter(new TypeToken<Map<String, Object>>() {
                    }.getType(), new MapDeserializerDoubleAsIntFix());
                    builder.registerTypeAdapter(new TypeToken<List<Object>>() {
                    }.getType(), new ListDeserializerDoubleAsIntFix());
                    builder.registerTypeAdapter(JSONObject.class, new JSONObjectAdapter());
                    builder.registerTypeAdapter(JSONArray.class, new JSONArrayAdapter());
                    // A hierarchy adapter makes byte arrays serialize as one Base64 string instead
                    // of Gson's default array of numbers.
                    builder.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
                    sGsonInstance = builder.create();
                }
            }
        }
        return sGsonInstance;
    }

    /**
     * This is an instance method, but it replaces the shared static instance. A null argument is
     * ignored, and a replacement Gson carries none of the adapters above unless they were
     * registered on it.
     */
    public void setGson(Gson gson) {
        if (gson == null) return;

        BridgeJson.sGsonInstance = gson;
    }

    public static boolean isEmpty(JsonElement element) {
        return element == null || element.isJsonNull();
    }

    /**
     * Unlike isEmpty, this compares identity with the JsonNull singleton, so a separately created
     * JsonNull counts as not null here.
     */
    public static boolean isNull(JsonElement key) {
        return key == null || key == JsonNull.INSTANCE;
    }

    public static String toJson(Object src) {
        return getInstance().toJson(src);
    }

    public static JsonElement toJsonElement(Object src) {
        return getInstance().toJsonTree(src);
    }

    public static <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return getInstance().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return getInstance().fromJson(json, classOfT);
    }

    /**
     * Returns null when the key is missing, holds JSON null or holds a non-array value. The object
     * itself must not be null.
     */
    public static JsonArray optJsonArray(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null) return null;
        if (!element.isJsonArray()) return null;
        return element.getAsJsonArray();
    }

    public static JsonObject optJsonObject(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null) return null;
        if (!element.isJsonObject()) return null;
        return element.getAsJsonObject();
    }

    public static JsonPrimitive optJsonPrimitive(JsonObject object, String key) {
        JsonElement element = object.get(key);
        if (element == null) return null;
        if (!element.isJsonPrimitive()) return null;
        return element.getAsJsonPrimitive();
    }

    public static <T> T fromJson(String json, Type type) {
        return getInstance().fromJson(json, type);
    }

    /**
     * Only a JSON boolean is accepted; for {"a":"true"} the string is not a boolean, so the
     * default is returned.
     */
    public static Boolean optBoolean(JsonObject object, String key, Boolean defaultBool) {
        JsonPrimitive primitive = optJsonPrimitive(object, key);
        if (primitive == null) return defaultBool;
        if (!primitive.isBoolean()) return defaultBool;
        return primitive.getAsBoolean();
    }

    /**
     * A numeric string such as "1.5" is not a JSON number, so it yields the default.
     */
    public static double optDouble(JsonObject object, String key, double value) {
        JsonPrimitive primitive = optJsonPrimitive(object, key);
        if (primitive == null) return value;
        if (!primitive.isNumber()) return value;
        return primitive.getAsDouble();
    }

    public static float optFloat(JsonObject object, String key, float value) {
        JsonPrimitive primitive = optJsonPrimitive(object, key);
        if (primitive == null) return value;
        if (!primitive.isNumber()) return value;
        return primitive.getAsFloat();
    }

    public static int optInt(JsonObject object, String key, int defaultValue) {
        JsonPrimitive primitive = optJsonPrimitive(object, key);
        if (primitive == null) return defaultValue;
        if (!primitive.isNumber()) return defaultValue;
        // Any JSON number is accepted, and a fractional value is narrowed to int rather than
        // rejected.
        return primitive.getAsInt();
    }

    public static Long optLong(JsonObject object, String key, Long defaultLong) {
        JsonPrimitive primitive = optJsonPrimitive(object, key);
        if (primitive == null) return defaultLong;
        if (!primitive.isNumber()) return defaultLong;
        return primitive.getAsLong();
    }

    /**
     * Numbers are not turned into text: for {"k":5}, optString returns the default.
     */
    public static String optString(JsonObject object, String key, String defaultString) {
        JsonPrimitive primitive = optJsonPrimitive(object, key);
        if (primitive == null) return defaultString;
        if (!primitive.isString()) return defaultString;
        return primitive.getAsString();
    }

    /**
     * Converts between Gson trees and org.json arrays by way of their JSON text.
     */
    public static class JSONArrayAdapter implements JsonDeserializer<JSONArray>, JsonSerializer<JSONArray> {


        @Override
        public JSONArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json != null) {
                try {
                    // A tree that is not an array, such as an object, fails to parse here; the
                    // stack trace is printed and null is returned.
                    return new JSONArray(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(JSONArray src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) return null;
            // The org.json text is parsed again into a Gson tree, so any value org.json can print
            // comes back as ordinary Gson elements.
            return new JsonParser().parse(src.toString());
        }
    }

    /**
     * Registered for List<Object>. It walks the tree by hand so that nested lists, maps and
     * numbers follow the same rules as the top level.
     */
    public static class ListDeserializerDoubleAsIntFix implements JsonDeserializer<List> {
        @SuppressWarnings("unchecked")
        public Object read(JsonElement in) {
            if (in.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                JsonArray arr = in.getAsJsonArray();
                for (JsonElement anArr : arr) {
                    list.add(read(anArr));
                }
                return list;
            } else if (in.isJsonObject()) {
                Map<String, Object> map = new LinkedTreeMap<>();
                JsonObject obj = in.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
                for (Map.Entry<String, JsonElement> entry : entitySet) {
                    map.put(entry.getKey(), read(entry.getValue()));
                }
                return map;
            } else if (in.isJsonPrimitive()) {
                JsonPrimitive prim = in.getAsJsonPrimitive();
                if (prim.isBoolean()) {
                    return prim.getAsBoolean();
                } else if (prim.isString()) {
                    return prim.getAsString();
                } else if (prim.isNumber()) {
                    // For 3.0, doubleValue 3.0 equals longValue 3, so Long 3 is returned; for 2.5,
                    // the two differ (2.5 against 2), so Double 2.5 is returned.
                    Number num = prim.getAsNumber();
                    // this solution will transform 3.0 float to long values
                    if (num.doubleValue() == num.longValue())
                        return num.longValue();
                    else {
                        return num.doubleValue();
                    }
                }
            }
            // JSON null, and any primitive that is not a boolean, string or number, is returned as
            // null, so null values stay as null entries.
            return null;
        }

        @Override
        public List deserialize(final JsonElement json, final Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The top-level JSON must be an array, because an object would make read return a Map
            // and the cast to List would fail.
            return (List) read(json);
        }
    }

    /**
     * Registered for Map<String, Object>. It does the same walk as the list adapter, so numbers
     * inside a map follow the same Long-or-Double rule.
     */
    public static class MapDeserializerDoubleAsIntFix implements JsonDeserializer<Map<String, Object>> {

        @SuppressWarnings("unchecked")
        public Object read(JsonElement in) {

            if (in.isJsonArray()) {
                List<Object> list = new ArrayList<>();
                JsonArray arr = in.getAsJsonArray();
                for (JsonElement anArr : arr) {
                    list.add(read(anArr));
                }
                return list;
            } else if (in.isJsonObject()) {
                Map<String, Object> map = new LinkedTreeMap<>();
                JsonObject obj = in.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entitySet = obj.entrySet();
                for (Map.Entry<String, JsonElement> entry : entitySet) {
                    map.put(entry.getKey(), read(entry.getValue()));
                }
                return map;
            } else if (in.isJsonPrimitive()) {
                JsonPrimitive prim = in.getAsJsonPrimitive();
                if (prim.isBoolean()) {
                    return prim.getAsBoolean();
                } else if (prim.isString()) {
                    return prim.getAsString();
                } else if (prim.isNumber()) {
                    Number num = prim.getAsNumber();
                    // this solution will transform 3.0 float to long values
                    if (num.doubleValue() == num.longValue())
                        return num.longValue();
                    else {
                        return num.doubleValue();
                    }
                }
            }
            return null;
        }

        @Override
        public Map<String, Object> deserialize(final JsonElement json, final Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The top-level JSON must be an object, because an array would make read return a List
            // and the cast to Map would fail.
            return (Map<String, Object>) read(json);
        }
    }

    /**
     * Converts between Gson trees and org.json objects through text. If parsing fails, for example
     * because the element is an array, the stack trace is printed and null is returned.
     */
    public static class JSONObjectAdapter implements JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {


        @Override
        public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            if (json != null) {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public JsonElement serialize(JSONObject src, Type typeOfSrc, JsonSerializationContext context) {
            if (src == null) return null;
            return new JsonParser().parse(src.toString());
        }
    }

    private static class ByteArrayToBase64TypeAdapter implements JsonSerializer<byte[]>, JsonDeserializer<byte[]> {

        @Override
        public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
            // NO_WRAP keeps the Base64 text on one line with no line breaks inside the JSON
            // string.
            return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
        }

        @Override
        public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Expects the element to be a JSON string that holds Base64 written with the same
            // NO_WRAP flag.
            return Base64.decode(json.getAsString(), Base64.NO_WRAP);
        }
    }

}
