/*
 * Helpers for org.json objects that mostly skip null or empty inputs and swallow JSONException
 * instead of throwing. mergeJSONObject recursively folds one object into another, and the put
 * helpers differ only in their null checks: putLong, putStringIfNotNull and putAsString need a
 * non-null target, while putValue and putValueIfValid skip null targets, null values and empty
 * keys.
 */
package com.bytedance.crash.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONUtils {
    public static HashMap<String, Object> toHashMap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        if (jsonObject == null) {
            return map;
        }
        // A null object gives an empty map; values go in as opt returns them, so nested objects
        // and arrays are the same instances held by the source.
        Iterator<String> it = jsonObject.keys();
        while (it.hasNext()) {
            String key = it.next();
            map.put(key, jsonObject.opt(key));
        }
        return map;
    }

    public static boolean isEmptyArray(JSONArray jsonArray) {
        return jsonArray == null || jsonArray.length() == 0;
    }

    public static boolean isEmptyObject(JSONObject jsonObject) {
        return jsonObject == null || jsonObject.length() == 0;
    }

    public static JSONObject getOrCreateJSONObject(JSONObject root, String key) {
        // An empty key returns root itself rather than a child. A value at key that is not an
        // object, such as a string, is overwritten by a new empty object.
        if (root == null || TextUtils.isEmpty(key)) {
            return root;
        }

        JSONObject res = root.optJSONObject(key);
        if (res == null) {
            res = new JSONObject();
            try {
                root.put(key, res);
            } catch (JSONException ignored) {
            }
        }
        return res;
    }


    public static void putAllMap(JSONObject object, Map<? extends String, ?> m) {
        try {
            if (object == null || m == null) {
                return;
            }
            Set<? extends Map.Entry<? extends String, ?>> entrySet = m.entrySet();
            for (Map.Entry<? extends String, ?> next : entrySet) {
                object.put(next.getKey(), next.getValue());
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Example: base {"a":{"x":1},"b":[1],"s":1} merged with {"a":{"y":2},"b":[2],"s":2,"c":3}
     * becomes {"a":{"x":1,"y":2},"b":[1,2],"s":2,"c":3}; nested objects merge, arrays append,
     * other values are overwritten and missing keys are added.
     */
    public static void mergeJSONObject(JSONObject base, JSONObject mergeObject) {
        if (base == null || mergeObject == null || mergeObject.length() <= 0) {
            return;
        }
        // A JSONException ends the whole merge, leaving keys already processed merged and the rest
        // untouched.
        try {
            Iterator<String> it = mergeObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                Object baseFiledValue = base.opt(key);
                if (baseFiledValue == null) {
                    base.put(key, mergeObject.opt(key));
                    continue;
                }
                if (baseFiledValue instanceof JSONObject) {
                    // A merge value at this key that is not an object is skipped, as with arrays
                    // below, and the merge goes on with the remaining keys.
                    mergeJSONObject(base.getJSONObject(key), mergeObject.optJSONObject(key));
                } else if (baseFiledValue instanceof JSONArray) {
                    JSONArray mergeJsonArray = mergeObject.optJSONArray(key);
                    if (mergeJsonArray != null) {
                        JSONArray baseJsonArray = (JSONArray) baseFiledValue;
                        // When the base array holds exactly one object and the merge array starts
                        // with one, the two objects are merged and any further merge elements are
                        // dropped: [{"x":1}] with [{"y":2},{"z":3}] gives [{"x":1,"y":2}].
                        if (baseJsonArray.length() == 1
                                && baseJsonArray.opt(0) instanceof JSONObject
                                && mergeJsonArray.opt(0) instanceof JSONObject) {
                            mergeJSONObject(baseJsonArray.getJSONObject(0), mergeJsonArray.getJSONObject(0));
                        } else {
                            for (int i = 0; i < mergeJsonArray.length(); i++) {
                                baseJsonArray.put(mergeJsonArray.get(i));
                            }
                        }
                    }
                } else {
                    base.put(key, mergeObject.opt(key));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    public static void putAllKeyValues(JSONObject jsonObject, Object... keyValues) {
        // Arguments are alternating key, value pairs; an odd or zero count logs an error and
        // writes nothing. Keys pass through String.valueOf, so a null key becomes "null", and
        // putValue skips null values: ("a", 1, "b", null) gives {"a":1}.
        if (jsonObject == null || keyValues == null || (keyValues.length % 2) != 0 || keyValues.length == 0) {
            NPTHLog.logErrorWithObject("JSONUtils", "Err use of addKVs!!!!!");
            return;
        }
        for (int i = 0; i < keyValues.length; i += 2) {
            JSONUtils.putValue(jsonObject, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
    }

    public static void putLong(JSONObject jsonObject, String key, long value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
        }
    }

    public static void putStringIfNotNull(JSONObject jsonObject, String key, String v) {
        if (v != null) {
            try {
                jsonObject.put(key, v);
            } catch (JSONException e) {
            }
        }
    }

    public static JSONObject putValue(JSONObject jsonObject, String key, Object v) {
        if (jsonObject != null && v != null && !TextUtils.isEmpty(key)) {
            try {
                jsonObject.put(key, v);
            } catch (JSONException ignored) {
            }
        }
        return jsonObject;
    }

    public static JSONObject putValueIfValid(JSONObject jsonObject, String key, Object v) {
        if (jsonObject != null && v != null && !TextUtils.isEmpty(key)) {
            try {
                jsonObject.put(key, v);
            } catch (JSONException ignored) {
            }
        }
        return jsonObject;
    }

    public static void putAsString(JSONObject obj, String key, Object v) {
        if (v != null) {
            try {
                // The value is stored as its string form, so 5 becomes "5".
                obj.put(key, String.valueOf(v));
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns null when origin is null or when either level is missing or is not an object.
     */
    public static JSONObject getNestedJSONObject(JSONObject origin, String key1, String key2) {
        if (origin == null) {
            return null;
        }
        JSONObject cur = origin.optJSONObject(key1);
        if (cur == null) {
            return null;
        }
        return cur.optJSONObject(key2);
    }
}
