/*
 * Adapts the host image service interface to one DefaultImage built from the supplied Context, and
 * every method forwards its arguments unchanged to that instance. Nothing is returned directly:
 * results reach the caller only through the given callback. The load and release pair both carry a
 * cache_key, which DefaultImage receives for its native cache.
 */
package com.bytedance.flutter.vessel.impl.image;

import android.content.Context;

import com.bytedance.flutter.vessel.host.api.IHostImageService;
import com.bytedance.transbridgefluimpl.util.Calls;
import com.google.gson.JsonObject;

import java.util.Map;

public class HostImageImpl implements IHostImageService {

  /**
   * Created once in the constructor and shared by all calls; no method checks it for null.
   */
  private DefaultImage defaultImage;

  public HostImageImpl(Context context) {
    this.defaultImage = new DefaultImage(context);
  }

  @Override
  public void cancelImage(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.cancelImage(paramJson, callBack);
  }

  @Override
  public void clearDiskCache(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.clearDiskCache(paramJson, callBack);
  }

  @Override
  public void fetchDrawable(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.fetchDrawable(paramJson, callBack);
  }

  @Override
  public void fetchImage(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.fetchImage(paramJson, callBack);
  }

  @Override
  public void getDiskCacheSize(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.getDiskCacheSize(paramJson, callBack);
  }

  @Override
  public void getScale(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.getScale(paramJson, callBack);
  }

  @Override
  public void loadEncodeByNative(JsonObject paramJson, Calls.RCallBack<Map> callBack) {
    defaultImage.loadEncodeByNative(paramJson, callBack);
  }

  @Override
  public void getFrame(Object fileData, int height, Calls.RCallBack<Map> callBack) {
    defaultImage.getFrame(fileData, height, callBack);
  }

  /**
   * The argument order changes here: cache_key comes last and is passed last to loadByNative,
   * after the callback.
   */
  @Override
  public void load(final String imageUrl, final int width, final int height, final float scale, final Calls.RCallBack<Map> callBack,String cache_key) {
    defaultImage.loadByNative(imageUrl,width,height,scale,callBack,cache_key);
  }

  /**
   * Takes the same kind of cache_key that load passes on, and hands it to the native cache
   * release.
   */
  @Override
  public void release(String cache_key) {
    defaultImage.releaseNativeCache(cache_key);
  }
}
