/*
 * Wraps a native buffer handle and its bytes as a VideoStream.Buffer, and maps retain and release
 * onto the native reference count through JniCommon.
 */
package org.webrtc;

import java.nio.ByteBuffer;

class WrappedNativeStreamBuffer implements VideoStream.Buffer {

  private final int size;
  private final ByteBuffer data;

  private final long nativeBuffer;

  @Override
  public int getDataSize() {
    return size;
  }

  @Override
  public ByteBuffer getData() {
    return data.slice();
  }

  @Override
  public void release() {
    JniCommon.nativeReleaseRef(nativeBuffer);
  }

  @Override
  public void retain() {
    JniCommon.nativeAddRef(nativeBuffer);
  }

  WrappedNativeStreamBuffer(int size, ByteBuffer data, long nativeBuffer) {
    this.size = size;
    this.data = data;
    this.nativeBuffer = nativeBuffer;
    // The wrapper takes its own reference at construction, so every wrapper needs one matching
    // release.
    retain();
  }
}
