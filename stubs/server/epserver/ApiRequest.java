package epserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One call as a handler reads it: the query parameters and, for a form or JSON body, its fields
 * together by name (a body field wins over a query parameter of the same name).
 */
public final class ApiRequest {
    public final String method;
    public final String path;
    public final Map<String, String> headers;
    /** The request's body as sent. */
    public final byte[] body;
    private final Map<String, String> params = new LinkedHashMap<>();

    ApiRequest(String method, String path, String query, Map<String, String> headers, byte[] body) throws ApiError {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parseForm(query);
        String type = headers.getOrDefault("content-type", "");
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        } else if (type.startsWith("application/json") && !text.trim().isEmpty()) {
            try {
                for (Map.Entry<String, JsonElement> field : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    JsonElement value = field.getValue();
                    params.put(field.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            } catch (JsonParseException | IllegalStateException e) {
                throw new ApiError(ApiError.BAD_PARAM, "body is not a JSON object");
            }
        }
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter's text, or null when it was not sent. */
    public String str(String name) {
        return params.get(name);
    }

    public String requireStr(String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw ApiError.badParam(name);
        }
        return value;
    }

    public long lng(String name, long fallback) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return fallback;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name);
        }
    }

    public long requireLong(String name) throws ApiError {
        if (!has(name)) {
            throw ApiError.badParam(name);
        }
        return lng(name, 0);
    }

    public int integer(String name, int fallback) throws ApiError {
        return (int) lng(name, fallback);
    }

    public boolean bool(String name, boolean fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** A list of ids sent as a JSON array or as text separated by commas. */
    public List<Long> longs(String name) throws ApiError {
        List<Long> ids = new ArrayList<>();
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return ids;
        }
        try {
            if (value.trim().startsWith("[")) {
                for (JsonElement id : JsonParser.parseString(value).getAsJsonArray()) {
                    ids.add(id.getAsLong());
                }
            } else {
                for (String id : value.split(",")) {
                    if (!id.trim().isEmpty()) {
                        ids.add(Long.parseLong(id.trim()));
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ApiError.badParam(name);
        }
        return ids;
    }

    /** A parameter that carries a JSON list of objects; refused when it is missing or another shape. */
    public List<JsonObject> objects(String name) throws ApiError {
        JsonElement value = json(name);
        if (value == null || !value.isJsonArray()) {
            throw ApiError.badParam(name);
        }
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement item : value.getAsJsonArray()) {
            if (!item.isJsonObject()) {
                throw ApiError.badParam(name);
            }
            objects.add(item.getAsJsonObject());
        }
        return objects;
    }

    /** A parameter that carries JSON, parsed; null when it was not sent. */
    public JsonElement json(String name) throws ApiError {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(value);
        } catch (JsonParseException e) {
            throw ApiError.badParam(name);
        }
    }
}
