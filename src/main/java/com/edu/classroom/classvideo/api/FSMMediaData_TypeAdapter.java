/*
 * Gson adapter that carries FSMMediaData as a JSON string holding its own JSON text, not as a
 * nested object. Serializing encodes the object with a fresh default Gson and wraps that text as a
 * string element. Deserializing reads the element as a string and parses it back.
 */
package com.edu.classroom.classvideo.api;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FSMMediaData_TypeAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return deserializeData(json,typeOfT,context);
    }

    @Override
    public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast throws ClassCastException if src is not an FSMMediaData.
        return serializeData((FSMMediaData) src,typeOfSrc,context);
    }

    public JsonElement serializeData(FSMMediaData src, Type typeOfSrc, JsonSerializationContext context) {
        // A plain Gson has no adapters registered, so the inner encoding does not loop back into
        // this adapter.
        Gson gson = new Gson();
        return context.serialize(gson.toJson(src));
    }

    public FSMMediaData deserializeData(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = new Gson();
        // The element must be a string primitive; getAsString on a JSON object or array throws.
        return gson.fromJson(json.getAsString(),FSMMediaData.class);
    }
}
