/*
 * Pairs a reference-counted data buffer with a width and height, and forwards retain and release
 * to that buffer, so the stream and its buffer share one count.
 */
package org.webrtc;

import java.nio.ByteBuffer;

/**
 * VideoStream holds a reference-counted buffer of stream data together with its width and height.
 */
public class VideoStream implements RefCounted {

  public interface Buffer extends RefCounted {

    int getDataSize();

    ByteBuffer getData();

    void release();

    void retain();
  }

  private final Buffer buffer;
  private final int width;
  private final int height;

  public Buffer getBuffer() {
    return buffer;
  }

  public int getHeight() {
    return height;
  }

  public int getWidth() {
    return width;
  }

  @Override
  public void release() {
    buffer.release();
  }

  @Override
  public void retain() {
    buffer.retain();
  }

  /**
   * Direct buffers keep their bytes outside the Java heap, where native code can reach them.
   */
  public static ByteBuffer allocateDirectByteBuffer(int size) {
    return ByteBuffer.allocateDirect(size);
  }

  /**
   * The buffer is not retained here; the stream takes over the reference the caller already holds.
   */
  public VideoStream(Buffer buffer, int width, int height) {
    this.buffer = buffer;
    this.width = width;
    this.height = height;
  }
}
