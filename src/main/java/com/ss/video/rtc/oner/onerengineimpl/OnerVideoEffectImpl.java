/*
 * Wraps a native effect handle and forwards each video-effect call (effect nodes, color filter,
 * custom background, hand detection, info stickers) to a NativeFunctions method together with that
 * handle. Every forwarding method is synchronized and first checks isValid. Once release has run,
 * calls stop reaching native code and return a fallback instead: nothing for void methods, an
 * empty string, null for sticker queries, or a status code for int and long methods. The handle is
 * set once in the constructor and cleared by release.
 */
package com.ss.video.rtc.oner.onerengineimpl;

import com.ss.video.rtc.oner.NativeFunctions;
import com.ss.video.rtc.oner.OnerVideoEffect;
import com.ss.video.rtc.oner.video.OnerInfoStickerData;

import java.util.List;

public class OnerVideoEffectImpl implements OnerVideoEffect {

  /**
   * Native handle passed to every NativeFunctions call; 0 means there is no usable native object.
   */
  private long mNativeHandle = 0;
  /**
   * Volatile so that the unsynchronized isValid sees a release made on another thread.
   */
  private volatile boolean mHasRelease = false;

  /**
   * True only while release has not been called and the handle is nonzero; every forwarding method
   * checks it before touching native code.
   */
  public boolean isValid() {
    return !mHasRelease && mNativeHandle != 0;
  }

  /**
   * Marks the wrapper released and zeroes the handle; being synchronized, it waits for any
   * forwarding call already running on this object to finish first.
   */
  public synchronized void release() {
    mHasRelease = true;
    mNativeHandle = 0;
  }

  @Override
  public synchronized String getEffectSDKVersion() {
    if (!isValid()) {
      return "";
    }
    return NativeFunctions.nativeGetEffectSDKVersion(mNativeHandle);
  }

  @Override
  public synchronized int stopHandDetect() {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectStopHandDetect(mNativeHandle);
  }

  /**
   * A handle of 0 makes the instance invalid from the start, so every call returns its fallback.
   */
  public OnerVideoEffectImpl(long nativeHandle) {
    mNativeHandle = nativeHandle;
  }

  @Override
  public synchronized void addEffectNodes(List<String> nodes) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeAddEffectNodes(mNativeHandle, nodes);
  }

  @Override
  public synchronized void enableEffect(Boolean enable) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeEnableEffect(mNativeHandle, enable);
  }

  @Override
  public synchronized long infoStickerAdd(String sticker) {
    // Returns -1 without calling native code once released; otherwise returns the id produced by
    // the native add.
    if (!isValid()) {
      return -1;
    }
    long onerInfoStickerId = NativeFunctions.nativeEffectInfoStickerAdd(mNativeHandle, sticker);
    // The new sticker's rotation is set to 0 right after adding, before its id goes back to the
    // caller.
    NativeFunctions.nativeEffectInfoStickerSetRotation(mNativeHandle, onerInfoStickerId, 0.0f);
    return onerInfoStickerId;
  }

  /**
   * Sticker queries return null after release, so callers must check for null before reading the
   * OnerInfoStickerData.
   */
  @Override
  public synchronized OnerInfoStickerData infoStickerGetBoundingBox(long id) {
    if (!isValid()) {
      return null;
    }
    return NativeFunctions.nativeEffectInfoStickerGetBoundingBox(mNativeHandle, id);
  }

  @Override
  public synchronized OnerInfoStickerData infoStickerGetPosition(long id) {
    if (!isValid()) {
      return null;
    }
    return NativeFunctions.nativeEffectInfoStickerGetPosition(mNativeHandle, id);
  }

  @Override
  public synchronized OnerInfoStickerData infoStickerGetRotation(long id) {
    if (!isValid()) {
      return null;
    }
    return NativeFunctions.nativeEffectInfoStickerGetRotation(mNativeHandle, id);
  }

  @Override
  public synchronized OnerInfoStickerData infoStickerGetScale(long id) {
    if (!isValid()) {
      return null;
    }
    return NativeFunctions.nativeEffectInfoStickerGetScale(mNativeHandle, id);
  }

  @Override
  public synchronized OnerInfoStickerData infoStickerGetZOrder(long id) {
    if (!isValid()) {
      return null;
    }
    return NativeFunctions.nativeEffectInfoStickerGetZOrder(mNativeHandle, id);
  }

  @Override
  public synchronized int infoStickerRemove(long id) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectInfoStickerRemove(mNativeHandle, id);
  }

  @Override
  public synchronized void removeEffectNodes(List<String> nodes) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeRemoveEffectNodes(mNativeHandle, nodes);
  }

  @Override
  public synchronized void setAlgoModelPath(String path) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeSetAlgoModelPath(mNativeHandle, path);
  }

  @Override
  public synchronized void setAlgoModelResourceFinder(long finder) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeSetAlgoModelResourceFinder(mNativeHandle, finder);
  }

  @Override
  public synchronized void setColorFilter(String path) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeEffectSetColorFilter(mNativeHandle, path);
  }

  @Override
  public synchronized void setColorFilterIntensity(float intensity) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeEffectSetColorFilterIntensity(mNativeHandle, intensity);
  }

  @Override
  public synchronized void setEffectNodes(List<String> nodes) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeSetEffectNodes(mNativeHandle, nodes);
  }

  @Override
  public synchronized int infoStickerSetRotation(long id, float rotation) {
    // After release this returns 0, while the other sticker setters return -1.
    if (!isValid()) {
      return 0;
    }
    return NativeFunctions.nativeEffectInfoStickerSetRotation(mNativeHandle, id, rotation);
  }

  @Override
  public synchronized int infoStickerSetVisible(long id, boolean visible) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectInfoStickerSetVisible(mNativeHandle, id, visible);
  }

  @Override
  public synchronized int infoStickerSetZOrder(long id, int zOrder) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectInfoStickerSetZOrder(mNativeHandle, id, zOrder);
  }

  @Override
  public synchronized int setCustomBackground(String path, String colorHexString) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectSetCustomBackground(mNativeHandle, path, colorHexString);
  }

  /**
   * algo must not be null, since its getValue supplies the int passed to native code.
   */
  @Override
  public synchronized int startHandDetect(HandDetectAlgo algo, int flag) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectStartHandDetect(mNativeHandle, algo.getValue(), flag);
  }

  @Override
  public synchronized int infoStickerSetPosition(long id, float x, float y) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectInfoStickerSetPosition(mNativeHandle, id, x, y);
  }

  @Override
  public synchronized int infoStickerSetScale(long id, float x, float y) {
    if (!isValid()) {
      return -1;
    }
    return NativeFunctions.nativeEffectInfoStickerSetScale(mNativeHandle, id, x, y);
  }

  /**
   * Forwards one float value for the given key under path to the native effect; ignored after
   * release.
   */
  @Override
  public synchronized void updateNode(String path, String key, float value) {
    if (!isValid()) {
      return;
    }
    NativeFunctions.nativeEffectUpdateNode(mNativeHandle, path, key, value);
  }
}
