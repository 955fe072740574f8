/*
 * Static wrappers around a shared Gson instance taken from BridgeJson, plus null-tolerant helpers
 * that read fields out of Gson trees and convert a nested Gson object into an org.json JSONObject.
 */
package com.bytedance.flutter.vessel.utils;

import com.bytedance.transbridgefluimpl.util.BridgeJson;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsonUtils{

  /**
   * Throws so that even reflective instantiation fails.
   */
  private GsonUtils() throws IllegalAccessException {
    throw new IllegalAccessException("illegal access constructor");
  }
  public static Gson gson= BridgeJson.getInstance();
  
  public static boolean isNotNull(JsonElement jsonElement){
      return !isNull(jsonElement);
  }
  
  public static boolean isNull(JsonElement jsonElement){
      // Treats both a missing member (Java null) and an explicit JSON null as null.
      return jsonElement==null|| jsonElement== JsonNull.INSTANCE;
  }
  
  public static <T> String toJson(T t){
      return gson.toJson(t);
  }
 
  public static <T> JsonElement toJsonElement(T t){
      return gson.toJsonTree(t);
  }
 
  public static <T> T fromJson(JsonElement jsonElement, Class<T> classOfT){
      return gson.fromJson(jsonElement, classOfT);
  }
 
  public static <T> T fromJson(JsonElement jsonElement, Type typeOfT){
      return gson.fromJson(jsonElement, typeOfT);
  }
 
  public static <T> T fromJson(String json, Class<T> classOfT){
      return gson.fromJson(json, classOfT);
  }
  
  public static <K,V> Map<K,V> fromJsonToMap(JsonElement jsonElement){
      // The K and V type arguments are not checked; the result comes from deserializing to the raw
      // Map class.
      return fromJson(jsonElement,Map.class);
  }
  
  public static JsonElement fromJson(String json){
      if(json==null){
          return JsonNull.INSTANCE;
      }
      // A null string maps to JsonNull instead of throwing; malformed text makes the parser throw.
      return new JsonParser().parse(json);
  }
  
  public static String getString(JsonObject jsonObject, String key, String defStr){
    JsonElement jsonElement=jsonObject.get(key);
    // An absent key or JSON null yields defStr, but a nested object value makes getAsString throw
    // instead of falling back.
    String   jsonString = isNotNull(jsonElement)?
                    jsonElement.getAsString()
                    : null;
    return jsonString==null?defStr:jsonString;
  }
  
  public static JSONObject getJSONObject(JsonObject jsonObject, String key, JSONObject defStr){
    JsonElement jsonElement=jsonObject.get(key);
    JSONObject result = null;
    if(isNotNull(jsonElement)){
      try{
        // Converts by way of the element's JSON text; an array or primitive value makes the
        // JSONObject constructor fail, and the default is returned.
        result=new JSONObject(jsonElement.toString());
      }catch(JSONException e){
        e.printStackTrace();
      }
    }
    return result==null?defStr:result;
  }
 
}
