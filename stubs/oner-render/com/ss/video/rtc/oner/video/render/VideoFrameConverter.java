package com.ss.video.rtc.oner.video.render;

import java.nio.ByteBuffer;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class VideoFrameConverter {

    /**
     * The three planes of a packed I420 frame.
     */
    public static class I420BufferEntity {
        public int width;
        public int height;
        public ByteBuffer dataY;
        public ByteBuffer dataU;
        public ByteBuffer dataV;
        public int strideY;
        public int strideU;
        public int strideV;
        public Runnable releaseCallback;
    }

    public I420BufferEntity convertToI420Buffer(byte[] data, int width, int height) {
        return convertToI420Buffer(ByteBuffer.wrap(data), width, height);
    }

    /**
     * Splits a packed I420 buffer into its planes; a buffer too small for the size gives null.
     */
    public I420BufferEntity convertToI420Buffer(ByteBuffer data, int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int sizeY = width * height;
        int sizeUV = chromaWidth * chromaHeight;
        if (data == null || data.capacity() < sizeY + 2 * sizeUV) {
            return null;
        }
        I420BufferEntity entity = new I420BufferEntity();
        entity.width = width;
        entity.height = height;
        entity.strideY = width;
        entity.strideU = chromaWidth;
        entity.strideV = chromaWidth;
        entity.dataY = slice(data, 0, sizeY);
        entity.dataU = slice(data, sizeY, sizeUV);
        entity.dataV = slice(data, sizeY + sizeUV, sizeUV);
        return entity;
    }

    private static ByteBuffer slice(ByteBuffer data, int offset, int length) {
        ByteBuffer copy = data.duplicate();
        copy.position(offset);
        copy.limit(offset + length);
        return copy.slice();
    }
}
