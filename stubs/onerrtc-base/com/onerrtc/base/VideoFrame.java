package com.onerrtc.base;

import java.nio.ByteBuffer;

/**
 * Stand-in for the frame type of the native "onerrtc" engine library, which cannot be had here:
 * a decoded frame as packed I420 bytes or as a GL texture with its transform.
 */
public class VideoFrame {
    public int width;
    public int height;
    public int rotation;
    public long timestampNs;
    public ByteBuffer buffer;
    public int textureId = -1;
    public float[] transformMatrix;

    public VideoFrame(ByteBuffer buffer, int width, int height, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public VideoFrame(int textureId, float[] transformMatrix, int width, int height, int rotation, long timestampNs) {
        this.textureId = textureId;
        this.transformMatrix = transformMatrix;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public boolean isTexture() {
        return textureId >= 0;
    }
}
