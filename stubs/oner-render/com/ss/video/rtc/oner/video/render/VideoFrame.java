package com.ss.video.rtc.oner.video.render;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class VideoFrame {

    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    public interface I420Buffer extends Buffer {
    }

    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        buffer.release();
    }
}
