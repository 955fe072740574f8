/*
 * Every method returns nothing, and results come through the callback as a Map. Most calls take
 * the bridge's JSON params, while getFrame, load and release take typed arguments.
 */
package com.bytedance.flutter.vessel.host.api;

import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Loads images for Flutter; every answer goes to the callback.
 */
public interface IHostImageService {
    void fetchImage(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void cancelImage(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void clearDiskCache(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void getDiskCacheSize(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void fetchDrawable(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void getScale(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void loadEncodeByNative(JsonObject paramJson, Calls.RCallBack<Map> callBack);

    void getFrame(Object fileData, int height, Calls.RCallBack<Map> callBack);

    /**
     * The cacheKey given here is the key that release later takes.
     */
    void load(String imageUrl, int width, int height, float scale, Calls.RCallBack<Map> callBack, String cacheKey);

    void release(String cacheKey);
}
