package com.ss.video.rtc.oner.video.render;

import java.nio.ByteBuffer;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class RgbaBuffer implements VideoFrame.Buffer {
    private final ByteBuffer buffer;
    private final int width;
    private final int height;
    private final Runnable releaseCallback;

    public RgbaBuffer(ByteBuffer buffer, int width, int height, Runnable releaseCallback) {
        this.buffer = buffer;
        this.width = width;
        this.height = height;
        this.releaseCallback = releaseCallback;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void release() {
        if (releaseCallback != null) {
            releaseCallback.run();
        }
    }
}
