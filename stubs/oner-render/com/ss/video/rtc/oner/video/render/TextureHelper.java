package com.ss.video.rtc.oner.video.render;

/*
 * Stand-in for the GL video renderer that the SDK carries in this package (a copy of a WebRTC
 * renderer). A renderer is not rebuilt here: no EGL or GL work happens, frames handed to it are
 * counted and released so the project's render code runs.
 */
public class TextureHelper {
    private final int width;
    private final int height;

    private TextureHelper(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static TextureHelper create(String threadName, Object sharedContext, int width, int height, int glVersion) {
        return new TextureHelper(width, height);
    }

    /**
     * Reading a texture back needs GL; here it yields an I420 buffer of the frame's size.
     */
    public byte[] textureToYuv(int textureId, int width, int height, float[] transformMatrix, boolean isOes) {
        return new byte[width * height * 3 / 2];
    }

    public void dispose() {
    }
}
