/*
 * Carries a KeynotePage inside a JSON string instead of an object. serializePage turns the page
 * into JSON text with a fresh Gson, then has the context serialize that text as a string
 * primitive. deserializePage reads the string back and parses it. The two methods only round-trip
 * with each other.
 */
package com.edu.classroom.courseware.api.provider.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class KeynotePage_TypeAdapter implements JsonDeserializer, JsonSerializer {
  @Override
  public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    return deserializePage(json, typeOfT, context);
  }

  @Override
  public JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
    return serializePage((KeynotePage) src, typeOfSrc, context);
  }

  public JsonElement serializePage(KeynotePage src, Type typeOfSrc, JsonSerializationContext context) {

    // The page is encoded twice. A page becomes a string value whose content is the page's escaped
    // JSON object.
    return context.serialize(new Gson().toJson(src));
  }

  public KeynotePage deserializePage(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
    // The element must be a JSON primitive. getAsString on a JSON object or array throws
    // UnsupportedOperationException.
    String source = json.getAsString();

    // A fresh Gson is used instead of the context, so parsing does not pass back through this
    // adapter.
    return new Gson().fromJson(source, KeynotePage.class);
  }
}
